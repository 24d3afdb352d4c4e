/*
 * Starts the flow's PlayTask on a new thread only when no play thread is marked running. Otherwise
 * it checks again every 50 ms.
 */
package org.cynefen.slideshow.view;

class ThreadStartRunnable implements Runnable {
    final PlayFlow flow;

    ThreadStartRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        // Retry shortly while the flag is still set.
        if (this.flow.threadRunning) {
            this.flow.handler.postDelayed(new StartThreadRunnable(this), 50);
            return;
        }
        // The flag is set before the thread starts, so any later run of this method waits until it
        // is cleared.
        this.flow.threadRunning = true;
        new Thread(this.flow.new PlayTask()).start();
    }
}
