/*
 * Click handler for the recycle icon on the preview screen. Its only action is to open the
 * activity's delete dialog.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 预览界面点击“回收”图标 处理
 */
class PreviewButtonListener implements View.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    PreviewButtonListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
