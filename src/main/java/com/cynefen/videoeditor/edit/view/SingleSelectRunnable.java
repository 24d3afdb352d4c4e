/*
 * Posted on the second click of the mode button. It locks ImageListView, marks it dirty, calls
 * setSingleSelect(true) and selectAll on the adapter, redraws, and sets the button to the
 * single_sel text. Because of the lock, the next click goes to MultiSelectOffRunnable.
 */
package com.cynefen.videoeditor.edit.view;

class SingleSelectRunnable implements Runnable {
    final SelectModeClickListener owner;

    @Override
    public void run() {
        owner.listView.locked = true;
        owner.listView.dirty = true;
        if(owner.listView.adapter != null) {
            owner.listView.adapter.setSingleSelect(true);
            owner.listView.adapter.selectAll();
            owner.listView.adapter.notifyDataSetChanged();
        }
        if(owner.listView.mutiSelButton != null)
            owner.listView.mutiSelButton.setText(owner.listView.context.getText(org.bridazo.musicvideo.slideshowtemp.R.string.single_sel));
    }

    SingleSelectRunnable(SelectModeClickListener owner) {
        this.owner = owner;
    }
}
