/*
 * Posted by SelectModeClickListener2 when the button is selected and the list is locked. It
 * switches ImageListAdapter2 to single mode, clears the selection and redraws, so no row shows a
 * marker, then sets the button text to muti_sel.
 */
package com.cynefen.videoeditor.edit.view;

class MultiSelectOffRunnable2 implements Runnable {
    final SelectModeClickListener2 owner;

    @Override
    public void run() {
        if(owner.listView2.adapter != null) {
            owner.listView2.adapter.setMultiSelect(false);
            owner.listView2.adapter.clearSelection();
            owner.listView2.adapter.notifyDataSetChanged();
        }
        if(owner.listView2.mutiSelButton != null)
            owner.listView2.mutiSelButton.setText(owner.listView2.context.getText(org.bridazo.musicvideo.slideshowtemp.R.string.muti_sel));
    }

    MultiSelectOffRunnable2(SelectModeClickListener2 owner) {
        this.owner = owner;
    }
}
