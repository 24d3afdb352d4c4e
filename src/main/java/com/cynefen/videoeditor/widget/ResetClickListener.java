package com.cynefen.videoeditor.widget;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final VideoImageShowView owner;

    ResetClickListener(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Seeks the preview back to 0, then resumes playback.
        owner.setAudioPlayback(0, false);
        owner.resume();
    }
}
