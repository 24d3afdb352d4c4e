/*
 * Toggles audio preview, using audioPlayImage's selected state as the playing flag.
 */
package org.cynefen.slideshow.activity;

class TogglePlaybackRunnable implements Runnable {
    final PlaybackToggleClickListener listener;

    TogglePlaybackRunnable(PlaybackToggleClickListener playbackToggleClickListener) {
        this.listener = playbackToggleClickListener;
    }

    public void run() {
        if (this.listener.activity.audioPlayImage.isSelected()) {
            this.listener.activity.audioPlayImage.setSelected(false);
            this.listener.activity.pauseMusic();
            return;
        }
        this.listener.activity.audioPlayImage.setSelected(true);
        this.listener.activity.playMusic();
        // ProgressUpdater is an inner class of the activity; its first run is delayed 100 ms after
        // playMusic is called.
        this.listener.activity.delayHandler.postDelayed(this.listener.activity.new ProgressUpdater(), 100);
    }
}
