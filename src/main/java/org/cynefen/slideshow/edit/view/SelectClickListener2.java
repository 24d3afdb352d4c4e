/*
 * Handles a select click: hides the touch view, asks the listener for the current image, falls
 * back to the last entry of the image list's selection when there is none, and reports the result
 * through onImageChanged.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

import java.util.List;

import org.cynefen.slideshow.utils.VideoImageRes;

class SelectClickListener2 implements View.OnClickListener {
    final BaseEditView view;

    SelectClickListener2(BaseEditView editView) {
        view = editView;
    }

    @Override
    public void onClick(View v) {
        if (view.imageTouchView != null) {
            view.imageTouchView.setVisibility(View.INVISIBLE);
            view.imageTouchView.requestLayout();
        }
        // Without a listener there is no current image to ask for, so only the touch view is
        // hidden.
        if (view.listener == null) return;

        view.currentImage = view.listener.getCurrentImage();

        VideoImageRes lastSelect = null;

        // Without a current image, fall back to the last selected one
        if ((view.currentImage == null) && view.imageList != null) {
            List<VideoImageRes> selectImages = view.imageList.getSelectList();
            if (selectImages != null && selectImages.size() > 0) {
                // The last entry of the select list is taken as the most recent selection; a null
                // or empty list leaves lastSelect null.
                lastSelect = selectImages.get(selectImages.size() - 1);
            }
        }

        if (view.currentImage != null) {
            if ((lastSelect != null) && (view.currentImage != lastSelect)) {
                int newIndex = view.srcList.indexOf(view.currentImage);
                view.imageList.setCurSelect(newIndex);
            }
        } else {
            view.currentImage = lastSelect;
        }

        // currentImage can still be null here when neither source has an image, and that null is
        // passed on to the listener.
        view.listener.onImageChanged(view.currentImage);
    }
}
