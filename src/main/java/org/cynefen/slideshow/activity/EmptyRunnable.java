/*
 * Last link of the UiClickListener chain. Its run does nothing, so posting it has no visible
 * effect.
 */
package org.cynefen.slideshow.activity;

class EmptyRunnable implements Runnable {
    final PostToUiRunnable owner;

    EmptyRunnable(PostToUiRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
