/*
 * Receives position updates from AudioController and posts a new MusicCutUpdater to the activity's
 * UI thread for each one; the position argument is not passed on.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.media.AudioController;

class MusicCutProgressListener implements AudioController.PositionListener {
    final TemplateStickerRecordActivity activity;

    MusicCutProgressListener(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        activity.runOnUiThread(new MusicCutUpdater(this));
    }
}
