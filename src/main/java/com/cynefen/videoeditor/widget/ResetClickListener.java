package com.cynefen.videoeditor.widget;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final VideoImageShowView owner;

    ResetClickListener(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Audio is set to position 0 with playback off before resume is called.
        owner.setAudioPlayback(0, false);
        owner.resume();
    }
}
