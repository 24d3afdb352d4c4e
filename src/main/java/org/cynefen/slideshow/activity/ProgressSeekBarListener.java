package org.cynefen.slideshow.activity;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ShareActivity activity;

    ProgressSeekBarListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // isAudioSetup is true only between touch start and stop, so setProgress calls from code
        // do not seek the audio.
        if (this.activity.isAudioSetup) {
            this.activity.seekAudio(i);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.isAudioSetup = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.isAudioSetup = false;
    }
}
