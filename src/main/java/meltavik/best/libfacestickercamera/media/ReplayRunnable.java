/*
 * Reloads the current source after an error and counts the attempt.
 */
package meltavik.best.libfacestickercamera.media;

class ReplayRunnable implements Runnable {
    final AudioController controller;

    ReplayRunnable(AudioController controller) {
        this.controller = controller;
    }

    public void run() {
        this.controller.retryCount++;
        // A loopEnd of -1 makes load use the full duration, so a custom loop end isn't kept across
        // a retry.
        this.controller.load(this.controller.context, this.controller.source, this.controller.fromAssets, this.controller.loopStart, -1);
    }
}
