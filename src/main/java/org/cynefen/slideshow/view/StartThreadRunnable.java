package org.cynefen.slideshow.view;

/**
 * Sets threadRunning before starting a new PlayTask thread, so later checks see a thread as
 * active.
 */
class StartThreadRunnable implements Runnable {
    final ThreadStartRunnable owner;

    StartThreadRunnable(ThreadStartRunnable runnable) {
        this.owner = runnable;
    }

    public void run() {
        // Waits another 50 ms while the flag is still set, so only one play thread runs.
        if (this.owner.flow.threadRunning) {
            this.owner.flow.handler.postDelayed(this, 50);
            return;
        }
        this.owner.flow.threadRunning = true;
        new Thread(this.owner.flow.new PlayTask()).start();
    }
}
