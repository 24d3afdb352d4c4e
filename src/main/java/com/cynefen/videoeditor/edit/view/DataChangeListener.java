/*
 * When a SlideResourceManager task reports done, a NotifyDataRunnable is posted to the list view's
 * Handler, so the adapter refresh runs on that handler's thread. With no handler, nothing is
 * refreshed.
 */
package com.cynefen.videoeditor.edit.view;

import android.os.Handler;

import com.cynefen.videoeditor.control.SlideResourceManager;

class DataChangeListener implements SlideResourceManager.TaskCallback {
    final DragListener owner;

    @Override
    public void onDone() {
        Handler handler = owner.listView.handler;
        if(handler != null)
            handler.post(new NotifyDataRunnable(this));
    }

    DataChangeListener(DragListener owner) {
        this.owner = owner;
    }
}
