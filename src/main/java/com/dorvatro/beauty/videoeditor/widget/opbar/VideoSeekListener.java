/*
 * Seek bar listener for the main op bar's video view. Each move becomes a millisecond time on the
 * first input and is sent to setAudioPlayback, along with whether the user dragged. Nothing
 * happens without a view or an input operator.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;

class VideoSeekListener implements PreViewSeekBar.SeekActionListener {

    final VideoMainOpBar bar;

    VideoSeekListener(VideoMainOpBar videoMainOpBar) {
        this.bar = videoMainOpBar;
    }


    @Override
    public void onSeekStart() {
        if (bar.imageShowView != null && bar.imageShowView.isPlaying()) {
            bar.imageShowView.start();
        }
    }

    @Override
    public void onSeekChanged(final float pos, final boolean isUser) {

        if (bar.imageShowView != null && bar.imageShowView.getInputOperator() != null && bar.imageShowView != null) {

                    if (bar.imageShowView.isPlaying()) {
                        bar.imageShowView.start();
                    }
                    InputRes res = bar.imageShowView.getInputOperator().getResAt(0);
                    if (res != null) {
                        // The trimmed span is the base, and a span of 0 or less falls back to
                        // durationMs. Example: cut 0 to 8000 ms at pos 0.75 gives 6000 ms, with
                        // the cast to int dropping any fraction.
                        long dur = res.cutEndTimeMs - res.cutStartTimeMs;
                        if (dur <= 0) {
                            dur = res.durationMs;
                        }
                        if (isUser) {
                            bar.imageShowView.setAudioPlayback((int) (dur * pos), true);
                        } else {
                            bar.imageShowView.setAudioPlayback((int) (dur * pos), false);

                        }
                    }
        }
    }
}
