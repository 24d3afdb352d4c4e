/*
 * Reorders the ImageListView's image list in response to drags in its DragGridView, then redraws
 * the adapter and tells the owner's listener that the order changed. It edits the owner's
 * package-private imageList in place, which is the same list object the host passed to setSrcList.
 * A touch down reports entry into multi-select, and the end of a drag only triggers a redraw.
 */
package org.cynefen.slideshow.edit.view;

import android.util.Log;

import org.cynefen.slideshow.utils.VideoImageRes;

/**
 * Drag-grid change listener – moves items within the image list.
 */
class DragSwapListener implements DragGridView.DragGridListener {
    final ImageListView owner;

    DragSwapListener(ImageListView owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchDown() {
        if (owner.listener != null) {
            owner.listener.onEnterMultiSelect();
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
        Log.i("SlideShow", "Switch from " + from + "  to " + to);

        // If the list is null or either index is at or above its size, the move is ignored with no
        // redraw and no callback.
        if (owner.imageList != null && (to < owner.imageList.size()) && (from < owner.imageList.size())) {
            // An adjacent move swaps the two items. For example, moving from 2 to 3 removes index
            // 3 and reinserts it at 2.
            if ((to - from) == 1) {
                VideoImageRes img = null;
                if ((to < owner.imageList.size()) && (from >= 0)) {
                    img = owner.imageList.remove(to);
                    owner.imageList.add(from, img);
                }
            } else if ((from - to) == 1) {
                VideoImageRes img = null;
                if ((from < owner.imageList.size()) && (to >= 0)) {
                    img = owner.imageList.remove(from);
                    owner.imageList.add(to, img);
                }
            } else if (from > to) {
                // Longer moves remove the item and reinsert it at the target, shifting the items
                // in between. Moving from 4 to 1 leaves the old item 4 at index 1 and moves old
                // 1..3 to 2..4.
                VideoImageRes img = null;
                if (from >= 0 && (from < owner.imageList.size())) {
                    img = owner.imageList.remove(from);
                }

                if (img != null) {
                    if (to >= 0 && to < owner.imageList.size()) {
                        owner.imageList.add(to, img);
                    } else if (to >= 0) {
                        owner.imageList.add(img);
                    } else {
                        owner.imageList.add(0, img);
                    }
                }
            } else {
                // This branch covers forward moves and from equal to to. Removing index 1 of six
                // items and inserting at 4 leaves the item at index 4; equal indices put it back
                // where it was.
                VideoImageRes img = null;
                if (from >= 0 && from < owner.imageList.size()) {
                    img = owner.imageList.remove(from);
                }
                if (img != null) {
                    if (to >= 0 && to < owner.imageList.size()) {
                        owner.imageList.add(to, img);
                    } else if (to >= 0) {
                        owner.imageList.add(img);
                    } else {
                        owner.imageList.add(0, img);
                    }
                }
            }

            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
            if (owner.listener != null) {
                owner.listener.onItemsChanged();
            }
        }
    }

    @Override
    public void onDragEnd() {
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
