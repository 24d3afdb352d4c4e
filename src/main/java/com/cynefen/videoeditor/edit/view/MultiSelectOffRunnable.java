/*
 * Posted by SelectModeClickListener when leaving the locked state. It calls
 * setSingleSelect(false), empties the adapter's selection, refreshes the grid and sets the mode
 * button to the muti_sel text.
 */
package com.cynefen.videoeditor.edit.view;

class MultiSelectOffRunnable implements Runnable {
    final SelectModeClickListener owner;

    @Override
    public void run() {
        if(owner.listView.adapter != null) {
            owner.listView.adapter.setSingleSelect(false);
            owner.listView.adapter.clearSelection();
            owner.listView.adapter.notifyDataSetChanged();
        }
        if(owner.listView.mutiSelButton != null)
            owner.listView.mutiSelButton.setText(owner.listView.context.getText(org.bridazo.musicvideo.slideshowtemp.R.string.muti_sel));
    }

    MultiSelectOffRunnable(SelectModeClickListener owner) {
        this.owner = owner;
    }
}
