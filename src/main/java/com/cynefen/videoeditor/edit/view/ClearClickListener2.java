/*
 * Passes a click to onClearClick on ImageListView2's listener; when no listener is set, the click
 * is dropped.
 */
package com.cynefen.videoeditor.edit.view;

import android.view.View;

class ClearClickListener2 implements View.OnClickListener {
    final ImageListView2 listView2;

    @Override
    public void onClick(View v) {
        if(listView2.listener != null)
            listView2.listener.onClearClick();
    }

    ClearClickListener2(ImageListView2 listView2) {
        this.listView2 = listView2;
    }
}
