/*
 * Click handler for the music-cut entry on the record screen. It opens the music cut bar through
 * the activity.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 点击"音乐截取”
 */
class RecordClickListener implements View.OnClickListener {
    final TemplateStickerRecordActivity activity;

    RecordClickListener(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMusicCutBar();
    }
}
