/*
 * Records the particle output to a file. startRecordingTo builds a file muxer with a video and an
 * audio encoder and starts it. After that, each drawFrame call on the GL thread wraps the
 * encoder's input surface in an EGL window sharing the current context, renders the given group
 * into it and swaps. stopRecording stops the muxer and releases the EGL objects, so drawFrame
 * builds them again for the next recording. Encoder events set frameWritten, and the audio
 * encoder's stop ends the recording and calls RecordingCallback.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleFilterGroup;
import meltavik.best.libfacestickercamera.video.core.EglCore;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.FileAudioEncoder;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.FileMuxer;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.InputSurfaceEncoder;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.MediaEncoder;
import meltavik.best.libfacestickercamera.video.core.MediaType;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.MediaVideoEncoder;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.MuxerHost;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;

/**
 * 视频录制控制类
 * 通过EGL窗口把滤镜结果渲染到视频编码器的输入Surface
 */
public class VideoRecorder implements Controller {

    /**
     * 录制编码器
     */
    private MediaVideoEncoder encoder;

    /**
     * 音频文件编码器
     */
    private FileAudioEncoder captureWriter;

    /**
     * 混合器
     */
    private MuxerHost muxer;

    /**
     * 视频编码器是否已回调帧就绪
     */
    boolean frameWritten = false;

    /**
     * 录制事件监听器
     */
    private final MediaEncoder.EncoderListener encoderListener = new  RecorderEventListener(this);

    /**
     * EGL核心，管理EGL上下文和Surface
     */
    private EglCore eglCore;

    /**
     * EGL窗口，用于录制
     */
    private InputSurfaceEncoder eglWindow;

    /**
     * 媒体类型
     */
    private MediaType mediaType = MediaType.MEDIA_RECORD;

    /**
     * 是否录制中
     */
    private boolean recording;

    /**
     * 透传滤镜，用于录制时的渲染
     */
    private GPUImageFilter passFilter = new GPUImageFilter();

    /**
     * 录制回调
     */
    RecordingCallback callback;

    /**
     * 构造函数
     * 
     * @param callback 录制回调
     */
    public VideoRecorder(RecordingCallback callback){
        recording = false;
        this.callback = callback;
    }

    /**
     * 释放录制用EGL对象
     */
    private void releaseEgl()
    {
        // The core is detached from the thread before release, then the window over the encoder
        // surface is released.
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
        }
        if (eglWindow != null) {
            eglWindow.release();
            eglWindow= null;
        }
    }

    /**
     * 绘制帧
     * 在视频编码器的Surface上渲染粒子效果
     * 
     * @param filterGroup 滤镜组
     * @param width 宽度
     * @param height 高度
     * @param textureId 纹理ID
     * @param vertexBuffer 顶点缓冲区
     * @param textureBuffer 纹理缓冲区
     */
    public void drawFrame(ParticleFilterGroup filterGroup, int width, int height, int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer, Rotation rotation,final boolean depthEnabled, final boolean blendEnabled) {

        if(filterGroup==null) return;

        // Built lazily on the first frame after a start or a release.
        if(eglWindow==null){
            // Shares the context current on the GL thread, so the display texture and filter
            // programs stay usable while drawing into the encoder surface.
            eglCore = new EglCore(EGL14.eglGetCurrentContext(), 1);
            // Without an input surface no window is made, and this branch runs again on the next
            // frame.
            if(encoder.getSurface()!=null){
                eglWindow = new InputSurfaceEncoder(eglCore, encoder.getSurface(), false);
            }
        }

        if (eglWindow != null) {
            eglWindow.makeCurrent();
        }
        GLES20.glViewport(0, 0, width, height);
        // Initialised once, inside the encoder's context on the first frame.
        if (!passFilter.isInitialized()) {
            passFilter.init();
        }

        // The true flag marks this as the recording pass; the display pass in RhythmRenderer
        // passes false.
        filterGroup.renderParticles(textureId, vertexBuffer, textureBuffer,width,height,true);

        if (eglWindow != null) {
            eglWindow.swapBuffers();
        }

        if (encoder!= null) {
            encoder.checkReady();
        }

    }

    /**
     * 开始录制
     * 
     * @param storageDir 输出文件
     * @param width 宽度
     * @param height 高度
     * @param musicPath 音频路径
     * @param format 传给音频编码器的参数
     */
    public void startRecording(final File storageDir, final int width, final int height, final String musicPath, final int format) {
        // Sets no context and a false countdown flag for the audio encoder.
        startRecordingTo(storageDir, width, height, musicPath, false, null, format);
    }

    /**
     * 开始录制到文件
     * 
     * @param storageDir 输出文件
     * @param width 宽度
     * @param height 高度
     * @param musicPath 音频路径，为null时不使用音频文件
     * @param countdownVideo 传给音频编码器的标志
     * @param context Context
     * @param format 传给音频编码器的参数
     */
    public void startRecordingTo(final File storageDir, final int width, final int height, final String musicPath, boolean countdownVideo, Context context, int format) {

        // Calls made while already recording are ignored.
        if(recording){
            return;
        }

        try {
            if (mediaType == MediaType.MEDIA_PUSH) {
                muxer = new MuxerHost();
             } else if (mediaType == MediaType.MEDIA_RECORD) {
                muxer = new FileMuxer(storageDir.getAbsolutePath());
                // With a music path the audio encoder gets RecordFinishListener, so its stop event
                // ends the recording; without one no finish listener is set.
                if(musicPath!=null){
                    encoder = new MediaVideoEncoder(muxer, encoderListener,width,height, mediaType);
                    captureWriter = new FileAudioEncoder(muxer, encoderListener,mediaType,musicPath,countdownVideo,context,format);
                    captureWriter.setCallback(new RecordFinishListener(this));
                }else{
                    captureWriter = new FileAudioEncoder(muxer, encoderListener,mediaType);
                    encoder = new MediaVideoEncoder(muxer, encoderListener,width,height, mediaType);
                }
             }

            // recording becomes true only if both prepare and start succeed; an IOException leaves
            // it false.
            muxer.prepare();
            muxer.startRecording();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取是否写入帧
     * @return 是否写入帧
     */
    public boolean isFrameWritten() {
        return frameWritten;
    }

    /**
     * 停止录制
     * 
     * @param immediately 传给混合器的停止参数
     * @return 是否成功停止
     */
    public boolean stopRecording(boolean immediately) {
        boolean result = true;
        // Returns true without action when not recording. The flag is cleared first, so a second
        // call, such as the one from RecordFinishListener after stop, does nothing.
        if (recording) {
            recording = false;
            if (muxer!= null && mediaType == MediaType.MEDIA_RECORD) {
                result = muxer.stopRecording(immediately);
                // The muxer is kept when its stop reports failure, but the EGL objects are
                // released in either case.
                if(result){
                    muxer = null;
                }
             }
            releaseEgl();
        }
        return result;
    }

    /**
     * 是否正在录制
     * @return 是否正在录制
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 录制回调接口
     * 录制完成时通知
     */
    public interface RecordingCallback {
        void onRecordingFinished();
    }
}
