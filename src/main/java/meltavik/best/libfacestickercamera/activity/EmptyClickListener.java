/*
 * Click listener whose handler does nothing; it keeps a reference to the record activity without
 * reading it.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final TemplateStickerRecordActivity activity;

    EmptyClickListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
