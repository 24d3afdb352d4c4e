/*
 * Passes the audio file encoder's stop event back to VideoRecorder: on stop it stops the recording
 * with the immediate flag set, then calls the recorder's callback. Cancel and complete are
 * ignored.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import com.dorvatro.beauty.videoeditor.rhythm.ogl.FileAudioEncoder;

/**
 * 录制完成监听器类
 * 处理录制完成事件
 */
class RecordFinishListener implements FileAudioEncoder.EncodeListener {
    
    /**
     * 引用的VideoRecorder实例
     */
    final VideoRecorder recorder;

    /**
     * 构造函数
     * @param recorder VideoRecorder实例
     */
    RecordFinishListener(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onStop(boolean stopped) {
        recorder.stopRecording(true);
        if(recorder.callback!=null){
            recorder.callback.onRecordingFinished();
        }
    }

    @Override
    public void onComplete() {

    }
}
