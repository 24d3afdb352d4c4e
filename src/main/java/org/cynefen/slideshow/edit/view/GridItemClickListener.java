/*
 * Handles taps on ImageListView2's grid. It marks the adapter's item as selected, redraws, and
 * reports the position to the host listener.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid item-click listener (ImageListView2).
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageListView2 owner;

    GridItemClickListener(ImageListView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set first, so that the next setCurSelect call only clears this flag and returns, without
        // scrolling or selecting again.
        owner.suppressSelect = true;

        if (null != owner.adapter) {
            owner.adapter.selectItem(view, position);
            owner.adapter.notifyDataSetChanged();
        }
        if (null != owner.listener) {
            owner.listener.onItemClicked(position);
        }
    }
}
