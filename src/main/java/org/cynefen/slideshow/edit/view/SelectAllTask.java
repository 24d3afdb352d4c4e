/*
 * Posted when the select button is first pressed. It turns multi-select on without selecting any
 * items, keeps selectAll false, and relabels the button with sel_all.
 */
package org.cynefen.slideshow.edit.view;

import org.bridazo.musicvideo.slideshowtemp.R;

class SelectAllTask implements Runnable {
    final MultiSelectClickListener owner;

    SelectAllTask(MultiSelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With selectAll false, the next press on the now selected button leads to
        // SingleSelectTask rather than exit.
        owner.owner.selectAll=false;
        owner.owner.multiSelect=true;
        if(owner.owner.adapter!=null){
            owner.owner.adapter.setMultiSelect(true);
        }
        if(owner.owner.selectButton!=null){
            owner.owner.selectButton.setText(owner.owner.context.getText(R.string.sel_all));
        }
    }
}
