/*
 * Wakes every thread waiting on the flow's lock. notifyAll must be called while that monitor is
 * held, hence the synchronized block.
 */
package org.cynefen.slideshow.view;

class NotifyTask implements Runnable {

    final BitmapNotifyCallback owner;

    NotifyTask(BitmapNotifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.owner.flow.lock){
            owner.owner.flow.lock.notifyAll();
        }
    }
}
