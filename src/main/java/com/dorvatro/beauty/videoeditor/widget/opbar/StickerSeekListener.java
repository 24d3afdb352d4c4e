/*
 * Turns sticker bar seek moves into an audio playback time. If the view is playing, start() is
 * called on it first. The fraction is then multiplied by the first input's trimmed span, and the
 * result is passed along with the isUser flag.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;

class StickerSeekListener implements PreViewSeekBar.SeekActionListener {

    final StickerOpBar bar;

    StickerSeekListener(StickerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onSeekStart() {
        if (bar.videoView != null && bar.videoView.isPlaying()) {
            bar.videoView.start();
        }
    }

    @Override
    public void onSeekChanged(final float pos, final boolean isUser) {
        if (bar.videoView != null && bar.videoView.getInputOperator() != null && bar.videoView != null) {
            if (bar.videoView.isPlaying()) {
                bar.videoView.start();
            }
            InputRes res = bar.videoView.getInputOperator().getResAt(0);
            if (res != null) {
                // A span of 0 or less falls back to durationMs. Example: cut 1000 to 5000 ms at
                // pos 0.25 gives 1000 ms.
                long dur = res.cutEndTimeMs - res.cutStartTimeMs;
                if (dur <= 0) {
                    dur = res.durationMs;
                }
                if (isUser) {
                    bar.videoView.setAudioPlayback((int) (dur * pos), true);
                } else {
                    bar.videoView.setAudioPlayback((int) (dur * pos), false);
                }
            }
        }
    }
}
