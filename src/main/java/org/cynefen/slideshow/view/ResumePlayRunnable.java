/*
 * Calls startPlay(false, true) on the flow when posted, the same call as ContinuePlayRunnable.
 */
package org.cynefen.slideshow.view;

class ResumePlayRunnable implements Runnable {
    final PlayFlow flow;

    ResumePlayRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.startPlay(false, true);
    }
}
