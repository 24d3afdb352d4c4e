/*
 * Called when muxing produces a new video file. It makes that file the activity's outputFile,
 * deleting the old one, and then posts message 30977 to eventHandler.
 */
package meltavik.best.libfacestickercamera.activity;

import java.io.File;

import meltavik.best.libfacestickercamera.video.core.VideoMuxer;

/**
 * 视频替换完成回调
 */
class VideoReplaceCallback implements VideoMuxer.VideoReplaceListener {
    final VideoReplaceTask owner;

    VideoReplaceCallback(VideoReplaceTask owner) {

        this.owner = owner;
    }

    @Override
    public void onReplaced(final String newVideoFilePath) {
        String oldFilePath = null;
        if(owner.activity.outputFile != null) oldFilePath = owner.activity.outputFile.getPath();
        File newFile = new File(newVideoFilePath);
        // The swap happens only when there is an old output and the new file exists. Otherwise
        // outputFile stays as it was, but the message is still sent.
        if (owner.activity.outputFile != null && newFile.exists()){
            try {
                owner.activity.outputFile.delete();
                owner.activity.outputFile = new File(newVideoFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.activity.eventHandler.sendEmptyMessage(30977);
    }
}
