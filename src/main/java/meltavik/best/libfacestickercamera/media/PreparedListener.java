/*
 * Starts the loop when an asset player finishes preparing, if load asked for autoPlay.
 */
package meltavik.best.libfacestickercamera.media;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioController controller;

    PreparedListener(AudioController controller) {
        this.controller = controller;
    }

    public void onPrepared(MediaPlayer mp) {
        // The flag is cleared before starting, so a second prepare event doesn't start playback
        // again; a player that is already playing is left alone.
        if (this.controller.playPending && mp != null) {
            this.controller.playPending = false;
            try {
                if (!mp.isPlaying()) {
                    this.controller.startLoop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
