/*
 * Click handler that releases the activity's filter bar when one exists, then sets the field to
 * null in every case.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final TemplateStickerRecordActivity activity;

    DismissClickListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onClick(View v) {
        if (activity.filterBar != null) {
            activity.filterBar.release();
        }
        activity.filterBar = null;
    }
}
