/*
 * Reports the player's current position, in milliseconds, to the controller's listener on each
 * Timer tick.
 */
package meltavik.best.libfacestickercamera.media;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {
    final AudioController controller;

    PositionTimerTask(AudioController controller) {
        this.controller = controller;
    }

    /**
     * Runs on the Timer thread; exceptions from the player are printed and that tick is skipped.
     */
    public void run() {
        if (this.controller.player != null) {
            try {
                long currentPosition = (long) this.controller.player.getCurrentPosition();
                if (this.controller.positionListener != null) {
                    this.controller.positionListener.onPositionChanged((int) currentPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
