/*
 * Runnable queued by AlphaBlendParticleFilter.setSecondBitmap that, on the GL thread, deletes the
 * filter's current second texture and stores the id of a texture loaded from the bitmap.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

class TextureUpdateTask implements Runnable {
    final Bitmap bitmap;
    final AlphaBlendParticleFilter filter;

    TextureUpdateTask(AlphaBlendParticleFilter filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        GLES20.glDeleteTextures(1, new int[]{filter.secondTexture}, 0);
        filter.secondTexture = OpenGlUtils.loadTexture(bitmap, -1);
    }
}
