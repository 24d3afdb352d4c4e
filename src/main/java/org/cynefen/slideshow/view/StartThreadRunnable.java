package org.cynefen.slideshow.view;

/**
 * Tries the owner's start again, which waits once more while the old play thread is still marked
 * as running.
 */
class StartThreadRunnable implements Runnable {
    final ThreadStartRunnable owner;

    StartThreadRunnable(ThreadStartRunnable runnable) {
        this.owner = runnable;
    }

    public void run() {
        this.owner.run();
    }
}
