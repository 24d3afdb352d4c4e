/*
 * On click, calls the owner's start method when isPlaying returns true and its resume method
 * otherwise.
 */
package com.cynefen.videoeditor.widget;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoImageShowView owner;

    PlayPauseClickListener(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isPlaying()) {
            owner.start();
        } else {
            owner.resume();
        }
    }
}
