/*
 * Posted through ImageListView2's mainHandler by MultiSelectClickListener. It leaves multi-select
 * mode: it clears the adapter's selection, redraws the grid, and restores the muti_sel button
 * label.
 */
package org.cynefen.slideshow.edit.view;

import org.bridazo.musicvideo.slideshowtemp.R;

class ExitMultiSelectTask implements Runnable {
    final MultiSelectClickListener owner;

    ExitMultiSelectTask(MultiSelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.owner is the ImageListView2 whose click listener posted this task.
        if(owner.owner.adapter!=null){
            owner.owner.adapter.setMultiSelect(false);
            owner.owner.adapter.clearSelection();
            owner.owner.adapter.notifyDataSetChanged();
        }
        if(owner.owner.selectButton!=null){
            owner.owner.selectButton.setText(owner.owner.context.getText(R.string.muti_sel));
        }
    }
}
