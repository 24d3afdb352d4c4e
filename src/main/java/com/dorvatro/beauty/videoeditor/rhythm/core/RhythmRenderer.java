/*
 * Runs the GL side of the rhythm preview: a full-screen quad, one texture and a display filter
 * group, drawn only when the view asks for a frame. Other threads change the texture or the
 * filters only by queueing tasks, which onDrawFrame runs in order under a lock before it draws.
 * While recording, each frame is first drawn through the recording group into VideoRecorder's
 * encoder surface at 720x1280. The saved display surface is then made current again and the
 * display group draws at view size.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleFilterGroup;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;

/**
 * 节奏渲染器类
 * 负责OpenGL ES渲染，并在录制时把画面同时交给视频录制控制器
 */
public class RhythmRenderer implements GLSurfaceView.Renderer {

    /**
     * 顶点坐标（全屏四边形）
     */
    private static final float VERTEX_POSITIONS[] = {
            -1.0f, -1.0f,  // 左下
            1.0f, -1.0f,  // 右下
            -1.0f, 1.0f,  // 左上
            1.0f, 1.0f,  // 右上
    };

    /**
     * 纹理坐标
     */
    private static final float TEXTURE_COORDS[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * OpenGL顶点缓冲区
     */
    private FloatBuffer vertexBuffer;

    /**
     * OpenGL纹理坐标缓冲区
     */
    private FloatBuffer textureBuffer;

    /**
     * 渲染视图
     */
    private RhythmSurfaceView glView;

    /**
     * 粒子滤镜组（用于渲染）
     */
    ParticleFilterGroup filter;

    /**
     * 粒子滤镜组（用于录制）
     */
    ParticleFilterGroup recordFilter;
    
    /**
     * 纹理ID
     */
    int textureId = -1;

    /**
     * 待执行的任务队列
     */
    private final LinkedList<Runnable> pendingTasks;

    /**
     * 视图宽度
     */
    int viewWidth = 720;
    
    /**
     * 视图高度
     */
    int viewHeight = 1280;

    /**
     * EGL10接口
     */
    private EGL10 egl;

    /**
     * EGL显示
     */
    private EGLDisplay eglDisplay;

    /**
     * EGL上下文
     */
    private EGLContext eglContext;

    /**
     * EGL Surface
     */
    private EGLSurface eglSurface;

    /**
     * 视频录制控制器
     */
    private VideoRecorder recorder;

    /**
     * 是否启用录制
     */
    private boolean recordingEnabled = false;

    /**
     * 构造函数
     * 
     * @param glView 渲染视图
     */
    public RhythmRenderer(RhythmSurfaceView glView) {

        // Without a view nothing drives the renderer callbacks; the buffers are still allocated.
        if(glView!=null){
            // 创建OpenGL ES 2.0上下文
            glView.setEGLContextClientVersion(2);
            this.glView = glView;
            // 设置渲染器
            this.glView.setRenderer(this);
            // Frames, and with them the queued tasks, run only when the view is asked to render.
            this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        pendingTasks = new LinkedList<>();

        // 分配顶点缓冲区内存
        vertexBuffer = ByteBuffer
                .allocateDirect(VERTEX_POSITIONS.length * 4 * 2)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(VERTEX_POSITIONS)).position(0);

        // 分配纹理缓冲区内存
        textureBuffer = ByteBuffer
                .allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4 * 2)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) textureBuffer.put(TEXTURE_COORDS)).position(0);
    }

    /**
     * 保存当前GL上下文（用于视频编码）
     */
    private void captureEglContext() {
        // Records the display, context and draw surface current on the GL thread, so onDrawFrame
        // can restore them after the recorder has made its own surface current.
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetCurrentDisplay();
        eglContext = egl.eglGetCurrentContext();
        eglSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
    }

    /**
     * 提交任务到队列
     * 
     * @param task 要执行的任务
     */
    private void queueTask(Runnable task) {
        // Same lock that onDrawFrame holds while draining, so a task is never added during a
        // drain.
        synchronized(pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /**
     * 创建基础纹理
     * 
     * @param bitmap 基础图像
     * @param mipmapEnabled 是否启用mipmap
     */
    public void setOverlayBitmap(Bitmap bitmap, boolean mipmapEnabled) {
        // Rejected early; BitmapTextureTask checks recycling again because the bitmap may be
        // recycled before the task runs.
        if (bitmap == null || bitmap.isRecycled()) return;
        queueTask(new BitmapTextureTask(this, bitmap, mipmapEnabled));
    }

    /**
     * 切换滤镜链
     * 
     * @param effectFilter 粒子滤镜组
     * @param apply 是否同时创建录制用滤镜组
     */
    public void setFilterChain(ParticleFilterGroup effectFilter, boolean apply) {
        queueTask(new FilterSwapTask(this, effectFilter, apply));
    }

    /**
     * 设置视频录制控制器
     * 
     * @param recorder 视频录制控制器实例
     */
    public void setRecorder(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * 设置是否启用录制
     * 
     * @param enabled 是否启用录制
     */
    public void setRecordingEnabled(boolean enabled) {
        this.recordingEnabled = enabled;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {


        if(width>0 && height>0){
            if (glView != null) {
                glView.stop();
            }
        }

        // Kept for FilterSwapTask and for the viewport and render size of every frame.
        viewWidth = width;
        viewHeight = height;
        if(filter!=null){
            filter.onOutputSizeChanged(width, height);
        }

        // The EGL state is captured on every size change, so the restore target in onDrawFrame
        // follows the current surface.
        GLES20.glViewport(0, 0, width, height);

        // 保存EGL上下文（用于视频编码）
        captureEglContext();
    }

    /**
     * OpenGL ES 渲染循环
     * 
     * @param gl GL10接口
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // 执行待处理任务
        synchronized (pendingTasks) {
            // Tasks run before the texture check, so a texture or filter set for this frame is
            // drawn at once.
            while (!pendingTasks.isEmpty()) {
                pendingTasks.poll().run();
            }
        }

        // 检查纹理是否有效
        if (textureId== -1||filter==null) return;

        // 执行渲染
        if(recordingEnabled){
            if(recorder!=null){
                // recordFilter stays null unless a swap asked for it, and drawFrame then returns
                // without drawing.
                recorder.drawFrame(recordFilter, 720,1280, textureId, vertexBuffer, textureBuffer, Rotation.NORMAL,false,false);
            }
            if(egl!=null){
                // drawFrame leaves the encoder's EGL window current; without this restore the
                // display pass would draw into the encoder surface.
                egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
            }

            // drawFrame set a 720x1280 viewport, so the view size is restored here.
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
        }

        // The last argument is false for the display pass; VideoRecorder passes true for the
        // recording pass.
        filter.renderParticles(textureId, vertexBuffer, textureBuffer, viewWidth, viewHeight,false);
    }
}
