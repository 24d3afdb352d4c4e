/*
 * Delayed step of SelectOption0Click that calls toggleAnimation with option 0 on EditActivity.
 */
package org.cynefen.slideshow.activity;

class SelectOption0Runnable implements Runnable {
    final SelectOption0Click owner;

    SelectOption0Runnable(SelectOption0Click owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toggleAnimation(0);
    }
}
