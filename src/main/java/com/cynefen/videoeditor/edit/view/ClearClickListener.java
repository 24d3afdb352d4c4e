/*
 * Forwards a click to onClearClick on ImageListView's listener when one is set; with no listener,
 * the click does nothing.
 */
package com.cynefen.videoeditor.edit.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ImageListView listView;

    @Override
    public void onClick(View v) {
        if(listView.listener != null) {
            listView.listener.onClearClick();
            return;
        } else {
            return;
        }
    }

    ClearClickListener(ImageListView listView) {
        this.listView = listView;
    }
}
