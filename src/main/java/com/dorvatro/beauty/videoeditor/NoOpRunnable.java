/*
 * Empty Runnable used as the exit dialog's second callback.
 */
package com.dorvatro.beauty.videoeditor;

@SuppressWarnings("unused")
class NoOpRunnable
    implements Runnable {
    private final MainActivity activity;

    NoOpRunnable(MainActivity m) {
        activity = m;
    }

    public void run() {
    }
}
