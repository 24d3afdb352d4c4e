/*
 * Posted when the select button is pressed while already selected and selectAll is false. It
 * selects every item in the adapter, redraws the grid, and relabels the button with single_sel.
 */
package org.cynefen.slideshow.edit.view;

import org.bridazo.musicvideo.slideshowtemp.R;

class SingleSelectTask implements Runnable {
    final MultiSelectClickListener owner;

    SingleSelectTask(MultiSelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Setting selectAll true makes the next button press exit multi-select through
        // ExitMultiSelectTask.
        owner.owner.selectAll=true;
        owner.owner.multiSelect=true;
        if(owner.owner.adapter!=null){
            owner.owner.adapter.setMultiSelect(true);
            owner.owner.adapter.selectAll();
            owner.owner.adapter.notifyDataSetChanged();
        }
        if(owner.owner.selectButton!=null){
            owner.owner.selectButton.setText(owner.owner.context.getText(R.string.single_sel));
        }
    }
}
