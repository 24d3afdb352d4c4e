/*
 * Runnable that, when run, copies its stored int into the owner's mode field on the running
 * thread.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

class ValueUpdateTask implements Runnable {
    final int value;
    final ShakeFilter owner;

    ValueUpdateTask(ShakeFilter owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.mode = value;
    }
}
