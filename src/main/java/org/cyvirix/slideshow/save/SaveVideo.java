/*
 * Runs a native video save from the VideoConvertParam given at construction and reports status to
 * an optional listener. startDeal hands that param to native dealVideo and returns its int result.
 * dealPercent clamps a percent and forwards it to the listener. SaveVideoHandler turns status
 * messages into listener calls and reads mListener as each message is handled.
 */
package org.cyvirix.slideshow.save;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * 保存视频的处理
 */
public class SaveVideo {
    static {
        try {
            System.loadLibrary("MediaUtils");
        } catch (java.lang.UnsatisfiedLinkError ule) {
            ule.printStackTrace();
            Log.e("SlideShow", "Could not load library libSlideShowUtils.so!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final String TAG = "SlideShow";
    private static final int AUDIO_FILE_DESTROY = 5;
    private static final int AUDIO_NO_AUDIO_STREAM = 6;
    private static final int AUDIO_NO_AUDIO_DECODEC = 7;

    private final int DO_TRANSCODING_MSG = 0;
    private final int STOP_TRANSCODING_MSG = 1;
    private final int FINISHED_TRANSCODING_MSG = 2;
    private final int VIDEO_NO_VIDEO_STREAM = 3;
    private final int VIDEO_NO_VIDEO_DECODEC = 4;

    private VideoConvertParam mVideoParam;

    OnVideoProcessListener mListener = null;
    /**
     * Built with the default Handler constructor, so a SaveVideo must be created on a thread that
     * has a Looper, and its messages are handled on that thread.
     */
    Handler mHanler = new SaveVideoHandler(this);

    public SaveVideo(VideoConvertParam param) {
        mVideoParam = param;
    }

    public interface OnVideoProcessListener {
        public void onPercentChanged(int percent);

        public void onFinished();

        public void onStopped();

        public void onNoVideoStream();

        public void onDecoderChecked(boolean hasDecoder);

        public void onAudioError();
    }

    public void setOnVideoProcessListener(OnVideoProcessListener l) {
        this.mListener = l;
    }

    public static native boolean initVideoConfig(Context context);

    public native void stopRun(int taskId);

    public void dealPercent(int taskID, int percent){
        // Example: -5 becomes 0 and 130 becomes 100; taskID only appears in the log line.
        if (percent < 0) {
            percent = 0;
        }

        if (percent > 100) {
            percent = 100;
        }

        // With no listener set, the percent is logged instead of reported.
        if (this.mListener != null)
            this.mListener.onPercentChanged(percent);
        else
            Log.i(TAG, "dealPercent(): step=" + taskID + ", percent="+percent);
    }

    public native int dealVideo(VideoConvertParam param);

    public int startDeal() {
        return dealVideo(mVideoParam);
    }

}
