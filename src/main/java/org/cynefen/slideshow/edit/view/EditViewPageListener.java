/*
 * Forwards an image delete from the list adapter to the edit view's listener, then refreshes the
 * adapter so the grid shows whatever the listener left in the list.
 */
package org.cynefen.slideshow.edit.view;

import org.cynefen.slideshow.adapter.ImageListAdapter;

class EditViewPageListener implements ImageListAdapter.OnDeleteListener {
    final EditView editView;

    EditViewPageListener(EditView editView2) {
        editView = editView2;
    }

    @Override
    public void onDelete(int selectIndex) {
        if (editView.listener != null) {
            editView.listener.onImageDeleted(selectIndex);
        }
        editView.adapter.notifyDataSetChanged();
    }
}
