/*
 * Runnable that, when run, stamps the owner's startTime with System.currentTimeMillis() if its
 * flag is set; with the flag false it does nothing.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

class TimeUpdateTask implements Runnable {
    final boolean updateTimestamp;
    final ShakeFilter owner;

    TimeUpdateTask(ShakeFilter owner, boolean updateTimestamp) {
        this.owner = owner;
        this.updateTimestamp = updateTimestamp;
    }

    @Override
    public void run() {
        if (updateTimestamp) {
            owner.startTime = System.currentTimeMillis();
        }
    }
}
