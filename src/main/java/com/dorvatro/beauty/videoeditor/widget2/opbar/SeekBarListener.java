package com.dorvatro.beauty.videoeditor.widget2.opbar;

import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;

import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;

/**
 * Pauses playback and seeks the video when the main preview seek bar is moved.
 */
class SeekBarListener implements PreViewSeekBar2.ActionListener {
    private final VideoMainOpBar2 bar;

    SeekBarListener(VideoMainOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void onSeekStart() {
        if (bar.videoShowView != null && bar.videoShowView.isPlaying()) {
            bar.videoShowView.pause();
        }
    }

    @Override
    public void onSeek(float ratio, boolean fromUser) {
        // The seek needs the total time of an existing input, so it stops before pausing.
        if (bar.videoShowView == null ||
                bar.videoShowView.getInputOperator() == null) {
            return;
        }
        if (bar.videoShowView != null) {
            if (bar.videoShowView.isPlaying()) {
                bar.videoShowView.pause();
            }
            long total = bar.videoShowView.getTotalTimeMs();
            // The ratio is converted to a millisecond position; e.g. 0.25 of 8000 ms seeks to
            // 2000.
            bar.videoShowView.setAudioPlayback((int) (total * ratio), fromUser);
            // Filter helpers get the same fraction so their effects line up with the frame.
            for (FunctionFilterHelper helper : bar.getFunctionFilterHelpers()) {
                helper.seek_to_pos(ratio);
            }
        }
    }
}
