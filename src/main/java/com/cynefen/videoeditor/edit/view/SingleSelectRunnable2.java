/*
 * Posted by SelectModeClickListener2 when the button is selected but not locked. It locks
 * ImageListView2, marks it dirty, keeps multi mode on, and selects every resource so all markers
 * show after the redraw. It then sets the button text to single_sel.
 */
package com.cynefen.videoeditor.edit.view;

class SingleSelectRunnable2 implements Runnable {
    final SelectModeClickListener2 owner;

    @Override
    public void run() {
        owner.listView2.locked = true;
        owner.listView2.dirty = true;
        if(owner.listView2.adapter != null) {
            owner.listView2.adapter.setMultiSelect(true);
            owner.listView2.adapter.selectAll();
            owner.listView2.adapter.notifyDataSetChanged();
        }
        if(owner.listView2.mutiSelButton != null)
            owner.listView2.mutiSelButton.setText(owner.listView2.context.getText(org.bridazo.musicvideo.slideshowtemp.R.string.single_sel));
    }

    SingleSelectRunnable2(SelectModeClickListener2 owner) {
        this.owner = owner;
    }
}
