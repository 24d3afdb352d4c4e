/*
 * Handles the back icon on the preview screen. It reports a "BackClick" event, then either closes
 * the screen at once or takes the user out through the menu popup and an exit dialog.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 点击预览界面 返回图标
 */
class BackClickListener implements View.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    BackClickListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPreviewEvent(null, "BackClick");
        /* 如果单图进来的，直接退出即可。*/
        if (activity.selectedPictureUri != null || activity.fromShare) {
            activity.previewImage.setImageBitmap(null);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            // An open menu popup takes the first press and is only closed. The exit dialog needs a
            // further press.
            if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
                activity.menuPopup.dismiss();
                activity.menuPopup = null;
                return;
            }
            //弹出警告框，确认是否要退出
            activity.showExitDialog();
        }
    }
}
