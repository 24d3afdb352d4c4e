/*
 * Maps a click to the owner's barCommonCallback.onBarBack, and ignores the click when that
 * callback is null.
 */
package com.cynefen.videoeditor.widget;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final VideoImageShowView owner;

    StopClickListener(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.barCommonCallback != null) {
            owner.barCommonCallback.onBarBack();
        }
    }
}
