/*
 * Maps PreViewSeekBar seek events onto playback of FilterOpBar's video view. Both a seek start and
 * a seek change call start() on the view while it reports playing. A change then turns the bar
 * fraction into milliseconds within the first clip's cut span and passes them to setAudioPlayback,
 * with fromUser as the flag.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;

// PreViewSeekBar.SeekActionListener for filter preview
class FilterSeekListener implements PreViewSeekBar.SeekActionListener {
    final FilterOpBar owner;

    FilterSeekListener(FilterOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekStart() {
        if (this.owner.videoView != null) {
            boolean playing = this.owner.videoView.isPlaying();
            if (playing) {
                this.owner.videoView.start();
            }
        }
    }

    @Override
    public void onSeekChanged(float progress, boolean fromUser) {
        if (this.owner.videoView == null) {
            return;
        }
        if (this.owner.videoView.getInputOperator() == null) {
            return;
        }
        if (this.owner.videoView == null) {
            return;
        }
        boolean playing = this.owner.videoView.isPlaying();
        if (playing) {
            this.owner.videoView.start();
        }
        InputRes res = this.owner.videoView.getInputOperator().getResAt(0);
        if (res == null) {
            return;
        }
        // The cut span comes from the cut times; a zero or negative span, such as both cut times
        // being 0, falls back to the full durationMs.
        long total = res.cutEndTimeMs - res.cutStartTimeMs;
        if (total <= 0) {
            total = res.durationMs;
        }
        if (fromUser) {
            // A 10000 ms span at progress 0.3 seeks to 3000 ms. The value is relative to the span
            // and is not offset by cutStartTimeMs.
            int seekMs = (int) (total * progress);
            this.owner.videoView.setAudioPlayback(seekMs, true);
        } else {
            int seekMs = (int) (total * progress);
            this.owner.videoView.setAudioPlayback(seekMs, false);
        }
    }
}
