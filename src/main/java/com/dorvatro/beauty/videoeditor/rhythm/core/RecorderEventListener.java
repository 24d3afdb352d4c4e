/*
 * Listens to the encoders that VideoRecorder creates and sets its frameWritten flag when the video
 * encoder reports a ready frame; begin and skipped events are ignored.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import com.dorvatro.beauty.videoeditor.rhythm.ogl.MediaEncoder;
import com.dorvatro.beauty.videoeditor.rhythm.ogl.MediaVideoEncoder;

/**
 * 录制事件监听器类
 * 处理录制过程中的各种事件
 */
class RecorderEventListener implements MediaEncoder.EncoderListener {
    
    /**
     * 引用的VideoRecorder实例
     */
    final VideoRecorder recorder;

    /**
     * 构造函数
     * @param recorder VideoRecorder实例
     */
    RecorderEventListener(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onBegin() {
        
    }

    @Override
    public void onFrameReady(MediaEncoder encoder) {
        // The audio encoder shares this listener, so this type check keeps its frames from setting
        // the flag.
        if(encoder instanceof MediaVideoEncoder){
            recorder.frameWritten = true;
        }
    }

    @Override
    public void onFrameSkipped(MediaEncoder encoder) {

    }
}
