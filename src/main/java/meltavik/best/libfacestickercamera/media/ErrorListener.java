/*
 * Handles MediaPlayer errors by discarding the failed player and, while a source is set and fewer
 * than three retries have run, scheduling ReplayRunnable to reload it 100 ms later. Errors raised
 * while the controller is resetting itself are ignored.
 */
package meltavik.best.libfacestickercamera.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioController controller;

    ErrorListener(AudioController controller) {
        this.controller = controller;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!this.controller.resetting) {
            try {
                this.controller.player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.controller.player.release();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.controller.player = null;
            if (this.controller.handler != null && !TextUtils.isEmpty(this.controller.source) && this.controller.retryCount < 3) {
                this.controller.handler.postDelayed(this.controller.replayRunnable, 100L);
            }
        }
        // Returning true marks the error as handled, so MediaPlayer doesn't go on to call an
        // OnCompletionListener.
        return true;
    }
}
