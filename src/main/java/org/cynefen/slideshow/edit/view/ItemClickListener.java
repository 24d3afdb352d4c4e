/*
 * Handles taps on ImageListView's grid. It selects the tapped item in the adapter and reports its
 * position to the host. Unlike the ImageListView2 version, it does not call notifyDataSetChanged
 * afterwards.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid item-click listener for the image list.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ImageListView owner;

    ItemClickListener(ImageListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the host callback, so that the next setCurSelect returns early.
        owner.suppressSelect = true;
        if (owner.adapter != null) {
            owner.adapter.selectItem(view, position);
        }
        if (owner.listener != null) {
            owner.listener.onItemClicked(position);
        }
    }
}
