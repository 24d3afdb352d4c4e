/*
 * Restarts the loop window when startLoop's delay ends, and that call schedules the next restart.
 */
package meltavik.best.libfacestickercamera.media;

class PlayRunnable implements Runnable {
    final AudioController controller;

    PlayRunnable(AudioController controller) {
        this.controller = controller;
    }

    public void run() {
        this.controller.startLoop();
    }
}
