package org.cynefen.slideshow.edit.view;

import android.view.View;

/**
 * Forwards a click to the ImageListView listener's onPushClicked, and does nothing when no
 * listener is set.
 */
class ImageListViewClickListener implements View.OnClickListener {
    /**
     * Constructor.
     */
    ImageListViewClickListener(ImageListView outer) {
        imageListView = outer;
    }

    @Override
    public void onClick(View v) {
        if (imageListView.listener != null) {
            imageListView.listener.onPushClicked();
        }
    }

    final ImageListView imageListView;
}
