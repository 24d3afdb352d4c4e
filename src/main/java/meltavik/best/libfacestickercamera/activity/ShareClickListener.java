/*
 * Share icon handler on the preview screen. It reports a "ShareClick" event and then opens the
 * next screen through openNextScreen.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 预览界面 点击分享图标处理
 */
class ShareClickListener implements View.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    ShareClickListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPreviewEvent(null, "ShareClick");
        activity.openNextScreen();
    }
}
