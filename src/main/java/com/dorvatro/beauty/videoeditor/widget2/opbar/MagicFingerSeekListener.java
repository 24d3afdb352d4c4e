/*
 * Turns seek-bar events into seeks on the bar's video view: each ratio is scaled by total play
 * time and passed to setAudioPlayback together with whether the user made the move.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;

class MagicFingerSeekListener implements PreViewSeekBar2.ActionListener {
    final MagicFingerOpBar bar;

    MagicFingerSeekListener(MagicFingerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onSeekStart() {
        if (this.bar.videoView != null && this.bar.videoView.isPlaying()) {
            this.bar.videoView.start();
        }
    }

    @Override
    public void onSeek(float ratio, boolean fromUser) {
        if (this.bar.videoView != null && this.bar.videoView.getInputOperator() != null && this.bar.videoView != null) {
            if (this.bar.videoView.isPlaying()) {
                this.bar.videoView.start();
            }
            // E.g. ratio 0.5 on a 20000 ms video seeks to 10000 ms; nothing happens while the view
            // or its input operator is null.
            long totalTime = (long) this.bar.videoView.getTotalTimeMs();
            if (fromUser) {
                this.bar.videoView.setAudioPlayback((int) (((float) totalTime) * ratio), true);
            } else {
                this.bar.videoView.setAudioPlayback((int) (((float) totalTime) * ratio), false);
            }
        }
    }
}
