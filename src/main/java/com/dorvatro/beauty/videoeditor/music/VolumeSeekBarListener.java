/*
 * Maps seek bar progress to the fragment's volume and applies it at once to both channels of the
 * fragment's media player.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MusicFragment fragment;

    VolumeSeekBarListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progin, boolean fromUser) {
        // Progress is divided by 100, so 50 gives 0.5 and 100 gives 1.0.
        fragment.volume = (float) progin / 100f;

        fragment.mediaPlayer.setVolume(fragment.volume, fragment.volume);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
