/*
 * Starts a loaded URI source after load's 300 ms delay, but only if autoPlay is still pending;
 * clearing the flag first means it fires at most once per load.
 */
package meltavik.best.libfacestickercamera.media;

class DelayedPlayRunnable implements Runnable {
    final AudioController controller;

    DelayedPlayRunnable(AudioController controller) {
        this.controller = controller;
    }

    public void run() {
        if (this.controller.playPending) {
            this.controller.playPending = false;
            if (this.controller.player != null) {
                try {
                    this.controller.startLoop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
