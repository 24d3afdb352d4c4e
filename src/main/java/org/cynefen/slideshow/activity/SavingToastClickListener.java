/*
 * Shows a "saving" toast whose wording depends on whether the output is video or audio.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

class SavingToastClickListener implements View.OnClickListener {
    final ShareActivity activity;

    SavingToastClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The isDirectPath check comes first, so convertParam is read only when it is false.
        // procMode 0, 3 or 4 counts as video, anything else as audio. Duration 1 is
        // Toast.LENGTH_LONG.
        if (this.activity.isDirectPath || this.activity.convertParam.procMode == 0 || this.activity.convertParam.procMode == 3 || this.activity.convertParam.procMode == 4) {
            ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.video_is_saving), 1);
        } else {
            ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.audio_is_saving), 1);
        }
    }
}
