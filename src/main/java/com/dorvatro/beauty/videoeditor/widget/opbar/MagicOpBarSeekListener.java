/*
 * Seek-bar listener for the magic bar that maps a progress fraction onto the first input's trimmed
 * length and moves the player's audio playback to that point.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;

class MagicOpBarSeekListener implements PreViewSeekBar.SeekActionListener {
    final MagicOpBar owner;

    MagicOpBarSeekListener(MagicOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekStart() {
        // A playing view gets start() as the drag begins, and again on each change below.
        if (owner.videoView != null && owner.videoView.isPlaying()) {
            owner.videoView.start();
        }
    }

    @Override
    public void onSeekChanged(float progress, boolean fromUser) {
        if (owner.videoView == null || owner.videoView.getInputOperator() == null || owner.videoView == null) {
            return;
        }
        if (owner.videoView.isPlaying()) {
            owner.videoView.start();
        }
        InputRes inputRes = owner.videoView.getInputOperator().getResAt(0);
        if (inputRes != null) {
            // This is the trimmed length, or the full duration when the cut range is empty or
            // inverted. For example, cut 2000..8000 ms at progress 0.5 gives 3000 ms, counted from
            // zero rather than from cutStartTimeMs.
            long playTime = inputRes.cutEndTimeMs - inputRes.cutStartTimeMs;
            if (playTime <= 0) {
                playTime = inputRes.durationMs;
            }
            // fromUser is forwarded unchanged as the second argument.
            if (fromUser) {
                owner.videoView.setAudioPlayback((int) (playTime * progress), true);
            } else {
                owner.videoView.setAudioPlayback((int) (playTime * progress), false);
            }
        }
    }
}
