/*
 * Save icon handler on the preview screen. It reports a "SaveClick" event and posts message 1 to
 * the activity's handler, which decides what to do with it.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 点击“保存”图标 处理
 */
class SaveClickListener implements View.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    SaveClickListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPreviewEvent(null, "SaveClick");
        activity.handler.sendEmptyMessage(1);
    }
}
