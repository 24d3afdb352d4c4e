/*
 * Cycles ImageListView2's select button through three modes, using the button's selected state and
 * owner.selectAll. An unselected button becomes selected and starts SelectAllTask. A selected
 * button with selectAll false starts SingleSelectTask, and with selectAll true it resets both
 * flags and starts ExitMultiSelectTask.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

/**
 * Multi-select button click listener (ImageListView2).
 */
class MultiSelectClickListener implements View.OnClickListener {
    final ImageListView2 owner;

    MultiSelectClickListener(ImageListView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view.isSelected()) {
                if (owner.selectAll) {
                    owner.selectAll = false;
                    owner.multiSelect = false;
                    view.setSelected(false);
                    // The flags are cleared here, at once, while the adapter and label changes
                    // wait for the posted task.
                    owner.mainHandler.post(new ExitMultiSelectTask(this));
                } else {
                    owner.mainHandler.post(new SingleSelectTask(this));
                }
            } else {
                view.setSelected(true);
                owner.mainHandler.post(new SelectAllTask(this));
            }
        }
    }
}
