/*
 * Posted when the mode button becomes selected. It unlocks ImageListView2, marks it dirty, turns
 * on multi mode in ImageListAdapter2 while keeping the current selection, and sets the button text
 * to sel_all.
 */
package com.cynefen.videoeditor.edit.view;

class SelectAllRunnable2 implements Runnable {
    final SelectModeClickListener2 owner;

    @Override
    public void run() {
        owner.listView2.locked = false;
        owner.listView2.dirty = true;
        if(owner.listView2.adapter != null)
            owner.listView2.adapter.setMultiSelect(true);
        if(owner.listView2.mutiSelButton != null)
            owner.listView2.mutiSelButton.setText(owner.listView2.context.getText(org.bridazo.musicvideo.slideshowtemp.R.string.sel_all));
    }

    SelectAllRunnable2(SelectModeClickListener2 owner) {
        this.owner = owner;
    }
}
