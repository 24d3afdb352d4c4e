/*
 * Confirms the photo panel's selection. It does nothing without a listener, shows a toast above 60
 * photos, and otherwise passes the list on.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;
import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

import java.util.ArrayList;

class SelectConfirmListener implements View.OnClickListener {

    final BottomPhotoSelectPanel panel;

    SelectConfirmListener(BottomPhotoSelectPanel panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        if (panel.listener == null) {
            return;
        }
        if (panel.selectedPhotos.size() > 60) {
            ToastUtils.showToast(view.getContext(),"the number of images is greater than 60 !", Toast.LENGTH_SHORT);
        } else {
            // The raw cast requires selectedPhotos to really be an ArrayList at run time.
            panel.listener.onPhotosSelected((ArrayList) panel.selectedPhotos);
        }
    }
}
