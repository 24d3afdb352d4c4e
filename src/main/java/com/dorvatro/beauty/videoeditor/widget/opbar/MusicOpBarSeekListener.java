/*
 * Seek-bar listener for the music bar that maps a progress fraction onto the first input's trimmed
 * length and moves the player's audio playback to that point.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;

class MusicOpBarSeekListener implements PreViewSeekBar.SeekActionListener {

    final MusicOpBar bar;

    MusicOpBarSeekListener(MusicOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onSeekStart() {
        if (bar.videoView != null && bar.videoView.isPlaying()) {
            bar.videoView.start();
        }
    }

    @Override
    public void onSeekChanged(float progress, boolean fromUser) {
        if (bar.videoView == null || bar.videoView.getInputOperator() == null || bar.videoView == null) {
            return;
        }

        // A playing view gets start() at each change, as it does when the drag begins.
        if (bar.videoView.isPlaying()) {
            bar.videoView.start();
        }
        InputRes res = bar.videoView.getInputOperator().getResAt(0);
        if (res != null) {
            // This is the trimmed length, or the full duration when the cut range is empty or
            // inverted. For example, cut 1000..5000 ms at progress 0.25 gives 1000 ms, counted
            // from zero rather than from cutStartTimeMs.
            long duration = res.cutEndTimeMs - res.cutStartTimeMs;
            if (duration <= 0) {
                duration = res.durationMs;
            }
            // fromUser is forwarded unchanged as the second argument.
            if (fromUser) {
                bar.videoView.setAudioPlayback((int) (duration * progress), true);
            } else {
                bar.videoView.setAudioPlayback((int) (duration * progress), false);
            }
        }
    }
}
