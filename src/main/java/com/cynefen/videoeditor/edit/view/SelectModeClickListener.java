/*
 * Cycles the mode button through three states using the view's selected flag and listView.locked,
 * and does each change in a runnable posted to the list's handler. An unselected button becomes
 * selected and runs SelectAllRunnable. A selected, unlocked button runs SingleSelectRunnable,
 * which locks the list. A selected, locked button is unselected and unlocked, then runs
 * MultiSelectOffRunnable.
 */
package com.cynefen.videoeditor.edit.view;

import android.view.View;

class SelectModeClickListener implements View.OnClickListener {
    final ImageListView listView;

    @Override
    public void onClick(View view) {
        if(view == null)
            return;
        android.os.Handler handler;
        Runnable runnable;
        if(view.isSelected()) {
            if(listView.locked) {
                listView.locked = false;
                listView.dirty = false;
                view.setSelected(false);
                handler = listView.handler;
                runnable = new MultiSelectOffRunnable(this);
            } else {
                handler = listView.handler;
                runnable = new SingleSelectRunnable(this);
            }
        } else {
            view.setSelected(true);
            handler = listView.handler;
            runnable = new SelectAllRunnable(this);
        }
        // The handler must be set; the runnable runs later, after the flags above have already
        // changed.
        handler.post(runnable);
    }

    SelectModeClickListener(ImageListView listView) {
        this.listView = listView;
    }
}
