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
        this.owner.flow.threadRunning = true;
        // Starts unconditionally, even if the flag was set again in the meantime.
        new Thread(this.owner.flow.new PlayTask()).start();
    }
}
