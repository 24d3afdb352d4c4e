/*
 * The second step of the select button cycle: sets selectAll and multiSelect, selects every
 * adapter item, refreshes the grid and relabels the button with R.string.single_sel.
 */
package org.cynefen.slideshow.edit.view;

import org.bridazo.musicvideo.slideshowtemp.R;

class SingleSelectRunnable implements Runnable {
    /**
     * Constructor.
     */
    SingleSelectRunnable(SelectClickListener outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // Setting selectAll routes the next click to the exit branch in SelectClickListener.
        owner.imageListView.selectAll = true;
        owner.imageListView.multiSelect = true;
        if (owner.imageListView.adapter != null) {
            owner.imageListView.adapter.setMultiSelect(true);
            owner.imageListView.adapter.selectAll();
            owner.imageListView.adapter.notifyDataSetChanged();
        }

        if (owner.imageListView.selectButton != null) {
            owner.imageListView.selectButton.setText(owner.imageListView.context.getText(R.string.single_sel));
        }
    }

    final SelectClickListener owner;
}
