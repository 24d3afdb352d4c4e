/*
 * Delayed step of SelectOption2Click that calls toggleAnimation with option 2 on EditActivity.
 */
package org.cynefen.slideshow.activity;

class SelectOption2Runnable implements Runnable {
    final SelectOption2Click owner;

    SelectOption2Runnable(SelectOption2Click owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toggleAnimation(2);
    }
}
