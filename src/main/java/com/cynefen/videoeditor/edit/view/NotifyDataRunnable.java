/*
 * Refreshes ImageListView's adapter on the handler's thread after a move task finishes; it does
 * nothing when there is no adapter.
 */
package com.cynefen.videoeditor.edit.view;

class NotifyDataRunnable implements Runnable {
    final DataChangeListener owner;

    @Override
    public void run() {
        if(owner.owner.listView.adapter != null)
            owner.owner.listView.adapter.notifyDataSetChanged();
    }

    NotifyDataRunnable(DataChangeListener owner) {
        this.owner = owner;
    }
}
