/*
 * Click handler on the record screen that shows the star bar through the activity. It keeps no
 * state of its own.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 录制界面点击处理
 */
class RecordActionListener implements View.OnClickListener {
    final TemplateStickerRecordActivity activity;

    RecordActionListener(TemplateStickerRecordActivity activity)  {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStarBar();
    }
}
