/*
 * On a grid tap, marks the item selected in the adapter, then reports the position to the
 * EditView's listener; each step is skipped if its target is null.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击Item的选择
 */
class EditViewItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Constructor.
     */
    EditViewItemClickListener(EditView outer) {
        editView = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editView.adapter != null) {
            // Selection is updated before the listener is told about the click.
            editView.adapter.selectItem(view, position);
        }

        if (editView.listener != null) {
            editView.listener.onItemClicked(position);
        }
    }

    final EditView editView;
}
