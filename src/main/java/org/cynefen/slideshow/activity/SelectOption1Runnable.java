/*
 * Delayed step of SelectOption1Click that calls toggleAnimation with option 1 on EditActivity.
 */
package org.cynefen.slideshow.activity;

class SelectOption1Runnable implements Runnable {
    final SelectOption1Click owner;

    SelectOption1Runnable(SelectOption1Click owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toggleAnimation(1);
    }
}
