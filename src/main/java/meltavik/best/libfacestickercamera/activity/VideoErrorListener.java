/*
 * Handles playback errors of the preview video. It logs the error, shows the mask view, and starts
 * playback again when both a video path and a video view exist.
 */
package meltavik.best.libfacestickercamera.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * 预览界面 视频播放出错处理
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final TemplateStickerPreviewActivity activity;

    VideoErrorListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("Test", "vv_main_vedio onError :" + what + " extra:" + extra);
        if (activity.maskView != null) {
            activity.maskView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(activity.videoPath)) {
            if (activity.videoView != null) {
                activity.startVideoPlayback();
            }

        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
