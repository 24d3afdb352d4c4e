/*
 * Handles a delete reported by the adapter: passes the deleted index to the ImageListView's
 * listener as a selection, then refreshes the adapter whether or not a listener is set.
 */
package org.cynefen.slideshow.edit.view;

import org.cynefen.slideshow.adapter.ImageListAdapter;

class AdapterItemListener implements ImageListAdapter.OnDeleteListener {
    /**
     * Constructor.
     */
    AdapterItemListener(ImageListView outer) {
        imageListView = outer;
    }

    @Override
    public void onDelete(int index) {
        if (imageListView.listener != null) {
            imageListView.listener.onItemSelected(index);
        }
        imageListView.adapter.notifyDataSetChanged();
    }

    final ImageListView imageListView;
}
