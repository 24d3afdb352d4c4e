/*
 * The first step of the select button cycle: enables multi-select on the list and adapter without
 * selecting any items, and relabels the button with R.string.sel_all.
 */
package org.cynefen.slideshow.edit.view;

import org.bridazo.musicvideo.slideshowtemp.R;

class SelectAllRunnable implements Runnable {
    /**
     * Constructor.
     */
    SelectAllRunnable(SelectClickListener outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // selectAll stays false, so the next click on the still-selected button runs
        // SingleSelectRunnable.
        owner.imageListView.selectAll = false;
        owner.imageListView.multiSelect = true;
        if (owner.imageListView.adapter != null) {
            owner.imageListView.adapter.setMultiSelect(true);
        }

        if (owner.imageListView.selectButton != null) {
            owner.imageListView.selectButton.setText(owner.imageListView.context.getText(R.string.sel_all));
        }
    }

    final SelectClickListener owner;
}
