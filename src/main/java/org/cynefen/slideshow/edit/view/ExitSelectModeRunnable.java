/*
 * The final step of the select button cycle: it turns off multi-select in the adapter, clears the
 * selection, refreshes the grid and resets the label to R.string.muti_sel.
 */
package org.cynefen.slideshow.edit.view;

import org.bridazo.musicvideo.slideshowtemp.R;

class ExitSelectModeRunnable implements Runnable {
    /**
     * Constructor.
     */
    ExitSelectModeRunnable(SelectClickListener outer) {
        owner = outer;
    }

    @Override
    public void run() {
        if (owner.imageListView.adapter != null) {
            owner.imageListView.adapter.setMultiSelect(false);
            owner.imageListView.adapter.clearSelection();
            owner.imageListView.adapter.notifyDataSetChanged();
        }

        if (owner.imageListView.selectButton != null) {
            owner.imageListView.selectButton.setText(owner.imageListView.context.getText(R.string.muti_sel));
        }
    }

    final SelectClickListener owner;
}
