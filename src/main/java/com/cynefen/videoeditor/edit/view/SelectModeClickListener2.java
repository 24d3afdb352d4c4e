/*
 * Cycles ImageListView2's mode button through three states, based on the view's selected flag and
 * locked. The first click selects the button and turns on multi mode. The next click, while
 * unlocked, selects every resource and locks the list. The click after that unselects and unlocks,
 * then clears the selection and goes back to single mode. Each adapter change runs in a runnable
 * posted to the list's handler.
 */
package com.cynefen.videoeditor.edit.view;

import android.view.View;

class SelectModeClickListener2 implements View.OnClickListener {
    final ImageListView2 listView2;

    @Override
    public void onClick(View view) {
        if(view == null)
            return;
        android.os.Handler handler;
        Runnable runnable;
        if(view.isSelected()) {
            if(listView2.locked) {
                listView2.locked = false;
                listView2.dirty = false;
                view.setSelected(false);
                handler = listView2.handler;
                runnable = new MultiSelectOffRunnable2(this);
            } else {
                handler = listView2.handler;
                runnable = new SingleSelectRunnable2(this);
            }
        } else {
            view.setSelected(true);
            handler = listView2.handler;
            runnable = new SelectAllRunnable2(this);
        }
        // The handler must be non-null; the flags above change at once, and the adapter changes
        // later on the handler's thread.
        handler.post(runnable);
    }

    SelectModeClickListener2(ImageListView2 listView2) {
        this.listView2 = listView2;
    }
}
