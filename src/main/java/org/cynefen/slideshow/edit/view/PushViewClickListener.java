/*
 * Forwards clicks on ImageListView2's push_view to the host's onPushClicked. With no listener set,
 * clicks are ignored.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

/**
 * Push/collapse button click listener (ImageListView2).
 */
class PushViewClickListener implements View.OnClickListener {
    final ImageListView2 owner;

    PushViewClickListener(ImageListView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.listener) {
            owner.listener.onPushClicked();
        }
    }
}
