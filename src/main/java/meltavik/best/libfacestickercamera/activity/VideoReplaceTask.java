/*
 * Merges the chosen music into the recorded video. A VideoMuxer takes the music, cut to the chosen
 * range, as its audio source and the recorded outputFile as its video source, and is then started.
 * Success is reported through VideoReplaceCallback. A failed start or an IOException posts 30978
 * to eventHandler instead.
 */
package meltavik.best.libfacestickercamera.activity;

import android.util.Log;

import meltavik.best.libfacestickercamera.video.core.MediaType;
import meltavik.best.libfacestickercamera.video.core.VideoEncoder;
import meltavik.best.libfacestickercamera.video.core.VideoMuxer;
import meltavik.best.libfacestickercamera.video.core.VideoTrackReplacer;

import java.io.IOException;

/**
 * 将音乐合成到录制的视频中
 */
class VideoReplaceTask implements Runnable {
    final TemplateStickerRecordActivity activity;

    VideoReplaceTask(TemplateStickerRecordActivity activity)  {

        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            //video encode for replace
            VideoMuxer videoMuxer = new VideoMuxer(activity);
            videoMuxer.setReplaceListener(new VideoReplaceCallback(this));
            VideoEncoder audioDecoder;
            String audioPath = activity.musicPath;
            if (audioPath.indexOf("file://") >= 0) {
                audioPath = audioPath.substring(7);
            }
            int musicEnd = activity.musicEndMs;
            // A musicEndMs of -1 means no end was chosen, so the track is used up to the player's
            // full duration.
            if (musicEnd == -1) {
                musicEnd = (int) activity.musicPlayer.getDuration();
            }
            audioDecoder = new VideoEncoder(videoMuxer, videoMuxer,
                    MediaType.MEDIA_PUSH, audioPath, false, activity);
            audioDecoder.setRange(activity.musicStartMs, musicEnd);
            VideoTrackReplacer videoTrackReplacer = new VideoTrackReplacer(videoMuxer, videoMuxer,
                    MediaType.MEDIA_PUSH, activity.outputFile.getAbsolutePath());
            if (!videoMuxer.start()) {
                activity.eventHandler.sendEmptyMessage(30978);
                Log.i("LibStickerCamera", "MSG_VIDEO_REPLACE_FILURE");
            }
        } catch (IOException e) {
            e.printStackTrace();
            activity.eventHandler.sendEmptyMessage(30978);
            Log.i("LibStickerCamera", "MSG_VIDEO_REPLACE_FILURE" + e.toString());
        }
    }
}
