/*
 * Connects grid drag events to an edit view: each move reorders srcList to match, then refreshes
 * the adapter and tells the edit view's listener; touch-down only refreshes, and drag end is
 * passed on to the listener.
 */
package org.cynefen.slideshow.edit.view;

import android.util.Log;

import org.cynefen.slideshow.utils.VideoImageRes;

class DragSwitchListener implements DragGridView.DragGridListener {
    final EditView editView;

    DragSwitchListener(EditView editView2) {
        editView = editView2;
    }

    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        Log.i("SlideShow", "Switch from " + oldPosition + "  to " + newPosition);
        // Either index at or past the list end aborts before any refresh, so list and grid stay as
        // they were.
        if (editView.srcList == null || newPosition >= editView.srcList.size() || oldPosition >= editView.srcList.size())
            return;

        VideoImageRes imgItem = null;
        // Moving one step down swaps the neighbours: old 2, new 3 in [a,b,c,d] removes d and
        // reinserts it at 2, giving [a,b,d,c].
        if (newPosition - oldPosition == 1) {
            if (newPosition < editView.srcList.size() && oldPosition >= 0) {
                imgItem = editView.srcList.remove(newPosition);
                editView.srcList.add(oldPosition, imgItem);
            }
        } else if (oldPosition - newPosition == 1) {
            if (oldPosition < editView.srcList.size() && newPosition >= 0) {
                imgItem = editView.srcList.remove(oldPosition);
                editView.srcList.add(newPosition, imgItem);
            }
        } else if (oldPosition > newPosition) {
            if (oldPosition >= 0 && oldPosition < editView.srcList.size()) {
                imgItem = editView.srcList.remove(oldPosition);
            }
            if (imgItem != null) {
                if (newPosition < 0 || newPosition >= editView.srcList.size()) {
                    if (newPosition >= 0) {
                        editView.srcList.add(imgItem);
                    } else {
                        editView.srcList.add(0, imgItem);
                    }
                } else {
                    editView.srcList.add(newPosition, imgItem);
                }
            }
        } else {
            // Example: old 0, new 3 in [a,b,c,d] removes a leaving three items, then 3 is not
            // below 3 so a is appended, giving [b,c,d,a].
            if (oldPosition >= 0 && oldPosition < editView.srcList.size()) {
                imgItem = editView.srcList.remove(oldPosition);
            }
            if (imgItem != null) {
                if (newPosition < 0 || newPosition >= editView.srcList.size()) {
                    if (newPosition < 0) {
                        editView.srcList.add(0, imgItem);
                    } else {
                        editView.srcList.add(imgItem);
                    }
                } else {
                    editView.srcList.add(newPosition, imgItem);
                }
            }
        }
        // The refresh follows the list change so the grid redraws in the new order before the
        // listener hears of it.
        editView.adapter.notifyDataSetChanged();
        if (editView.listener != null) {
            editView.listener.onImagesReordered();
        }
    }

    @Override
    public void onTouchDown() {
        if (editView.adapter != null) {
            editView.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDragEnd() {
        if (editView.listener != null) {
            editView.listener.onDragEnded();
        }
    }
}
