/*
 * Middle link of the UiClickListener chain. It queues an EmptyRunnable onto the UI thread of the
 * same EditActivity.
 */
package org.cynefen.slideshow.activity;

class PostToUiRunnable implements Runnable {
    final UiClickListener owner;

    PostToUiRunnable(UiClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new EmptyRunnable(this));
    }
}
