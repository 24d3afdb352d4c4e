/*
 * Uploads a bitmap as the renderer's one GL texture. It runs on the GL thread when
 * RhythmRenderer.onDrawFrame drains its pending-task queue. A recycled source is skipped, an odd
 * width is trimmed into a scratch ARGB_8888 copy, any previous texture is deleted, the new id goes
 * into renderer.textureId and the scratch copy is recycled.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

/**
 * 位图纹理任务类
 * 在GL线程中加载位图纹理
 */
class BitmapTextureTask implements Runnable {
    
    /**
     * 引用的RhythmRenderer实例
     */
    final RhythmRenderer renderer;
    
    /**
     * 要加载为纹理的位图
     */
    final Bitmap source;
    
    /**
     * 是否启用mipmap
     */
    final boolean useMipmap;

    /**
     * 构造函数
     * @param renderer RhythmRenderer实例
     * @param bitmap 要加载为纹理的位图
     * @param mipmap 是否启用mipmap
     */
    BitmapTextureTask(RhythmRenderer renderer, Bitmap bitmap, boolean mipmap) {
        this.renderer = renderer;
        this.source = bitmap;
        this.useMipmap = mipmap;
    }

    @Override
    public void run() {

        // A recycled bitmap cannot be drawn or uploaded, so the task returns and the existing
        // texture stays in use.
        if (source.isRecycled()) {
            return;
        }

        Bitmap converted = null;

        // 如果位图宽度是奇数，需要转换为偶数
        if (source.getWidth() % 2 == 1) {
            // 裁掉最右侧1像素列
            converted = Bitmap.createBitmap(source.getWidth() - 1, source.getHeight(), Bitmap.Config.ARGB_8888);
            // Example: a 541x960 source gives a 540x960 copy; the source is drawn at the origin
            // over a transparent fill, so its last column falls outside the copy.
            Canvas canvas = new Canvas(converted);
            canvas.drawARGB(0, 0, 0, 0);
            if (!source.isRecycled()) {
                canvas.drawBitmap(source, 0.0f, 0.0f, null);
            }
        }

        // 删除旧的纹理
        if (renderer.textureId!= -1) {
            // After this block textureId is always -1, so loadTexture is always passed -1 as the
            // previous id.
            GLES20.glDeleteTextures(1, new int[] { renderer.textureId }, 0);
            renderer.textureId =-1;
        }

        // 加载新纹理
        renderer.textureId = org.galmerix.lib.filter.gpu.util.OpenGlUtils.loadTexture(converted != null ? converted : source, renderer.textureId, useMipmap);
        
        // 回收转换后的位图
        if (converted != null && converted != source) {
            converted.recycle();
        }
    }
}
