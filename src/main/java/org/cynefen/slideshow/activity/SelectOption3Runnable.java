/*
 * Delayed step of SelectOption3Click that calls toggleAnimation with option 3 on EditActivity.
 */
package org.cynefen.slideshow.activity;

class SelectOption3Runnable implements Runnable {
    final SelectOption3Click owner;

    SelectOption3Runnable(SelectOption3Click owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toggleAnimation(3);
    }
}
