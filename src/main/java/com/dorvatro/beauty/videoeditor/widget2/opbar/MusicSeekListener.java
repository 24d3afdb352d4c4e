/*
 * Connects the music bar's preview seek bar to its video view. When a seek starts, playback is
 * paused. Each seek step converts the fraction into milliseconds and passes it to
 * setAudioPlayback, together with the fromUser flag.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;

class MusicSeekListener implements PreViewSeekBar2.ActionListener {
    final MusicOpBar2 bar;

    MusicSeekListener(MusicOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void onSeekStart() {
        if (this.bar.videoView != null && this.bar.videoView.isPlaying()) {
            this.bar.videoView.pause();
        }
    }

    @Override
    public void onSeek(float fraction, boolean fromUser) {
        if (this.bar.videoView != null && this.bar.videoView.getInputOperator() != null) {
            if (this.bar.videoView != null) {
                if (this.bar.videoView.isPlaying()) {
                    this.bar.videoView.pause();
                }
                // For example, 0.5 of a 9000 ms video seeks to 4500 ms; the cast to int truncates
                // any fraction of a millisecond.
                long duration = this.bar.videoView.getTotalTimeMs();
                // The two branches differ only in the boolean passed, which mirrors fromUser.
                if (fromUser) {
                    this.bar.videoView.setAudioPlayback((int) (fraction * duration), true);
                } else {
                    this.bar.videoView.setAudioPlayback((int) (fraction * duration), false);
                }
            }
        }
    }
}
