package com.dorvatro.beauty.videoeditor.widget2.opbar;

import com.dorvatro.beauty.videoeditor.widget2.InputResConverter;

/**
 * Called when the edit state changes, refreshing the main seek bar frames
 * from the current input list.
 */
class SeekBarFramesRefresher implements ScaleOpBar.EditStateListener {
    private final MainOpClickHandler outer;

    SeekBarFramesRefresher(MainOpClickHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onStateChanged() {
        // Frames are rebuilt only when the video view, its input and the seek bar are all present,
        // since edits may change the inputs.
        if (outer.bar.videoShowView != null && outer.bar.seekBar != null) {
            if (outer.bar.videoShowView.getInputOperator() != null) {
                outer.bar.seekBar.setFrames(
                        InputResConverter.create()
                                .convert(outer.bar.videoShowView.getInputOperator()),
                        outer.bar.videoShowView.getTotalTimeMs());
            }
        }
    }
}
