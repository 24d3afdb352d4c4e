/*
 * Maps the player's reported time into the chosen music slice, looping within it, and shows the
 * result as 0..100 progress on the owner's clip view.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.cynefen.videoeditor.widget.VideoImageShowView;

class MusicAdjustPlayTimeListener implements VideoImageShowView.PlayTimeListener {
    final MusicAdjustOpBar owner;

    MusicAdjustPlayTimeListener(MusicAdjustOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayTime(int time) {
        int startTime = (int) (owner.clipStart * owner.musicDurationMs);
        int endTime = (int) (owner.clipEnd * owner.musicDurationMs);
        // Slices under one second are skipped, which keeps duration positive for the modulo; e.g.
        // slice 10000..40000 with time 35000 gives 5000, about 16.7.
        if (owner.musicDurationMs * (owner.clipEnd - owner.clipStart) < 1000f) {
            return;
        }
        int duration = endTime - startTime;
        time %= duration;
        float value = time * 100f / duration;
        owner.musicClipView.setProgress(value);
    }
}
