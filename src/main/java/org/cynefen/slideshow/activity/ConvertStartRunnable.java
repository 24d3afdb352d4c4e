/*
 * Handles a finished reverse conversion. It stamps lastReverseStartTime 5000 ms in the past, marks
 * the reverse complete, clears isReversing, stops and releases the converter, and then starts
 * saving through initSave.
 */
package org.cynefen.slideshow.activity;

class ConvertStartRunnable implements Runnable {
    final ProcessProgressListener owner;

    ConvertStartRunnable(ProcessProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ShareActivity.lastReverseStartTime = System.currentTimeMillis() - 5000;
        owner.activity.reverseCompleted = true;
        owner.activity.isReversing = false;
        if (owner.activity.reverseVideoConverter != null) {
            owner.activity.reverseVideoConverter.stop();
            owner.activity.reverseVideoConverter = null;
        }
        owner.activity.initSave();
    }
}
