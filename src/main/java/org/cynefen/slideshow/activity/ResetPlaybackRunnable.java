/*
 * Rewinds playback controls after playback completes.
 */
package org.cynefen.slideshow.activity;

class ResetPlaybackRunnable implements Runnable {
    final PlaybackCompletionListener listener;

    ResetPlaybackRunnable(PlaybackCompletionListener playbackCompletionListener) {
        this.listener = playbackCompletionListener;
    }

    public void run() {
        this.listener.activity.timeSeekBar.setProgress(0);
        this.listener.activity.audioPlayImage.setSelected(false);
        // Seeks explicitly, because setProgress(0) alone does not seek while no drag is in
        // progress.
        this.listener.activity.seekAudio(0);
    }
}
