/*
 * Posted when the mode button becomes selected. It unlocks ImageListView, sets dirty, calls
 * setSingleSelect(true) on the adapter and sets the button text to sel_all; the selection itself
 * is not changed.
 */
package com.cynefen.videoeditor.edit.view;

class SelectAllRunnable implements Runnable {
    final SelectModeClickListener owner;

    @Override
    public void run() {
        owner.listView.locked = false;
        owner.listView.dirty = true;
        if(owner.listView.adapter != null)
            owner.listView.adapter.setSingleSelect(true);
        if(owner.listView.mutiSelButton != null)
            owner.listView.mutiSelButton.setText(owner.listView.context.getText(org.bridazo.musicvideo.slideshowtemp.R.string.sel_all));
    }

    SelectAllRunnable(SelectModeClickListener owner) {
        this.owner = owner;
    }
}
