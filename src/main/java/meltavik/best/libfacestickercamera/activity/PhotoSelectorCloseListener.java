/*
 * Click listener that closes the photo selector activity by calling finish, which returns to the
 * activity beneath it.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

class PhotoSelectorCloseListener implements View.OnClickListener {
    final TemplateStickerCameraPhotoSelectorActivity activity;

    PhotoSelectorCloseListener(TemplateStickerCameraPhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
