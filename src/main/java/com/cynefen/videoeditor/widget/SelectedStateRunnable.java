/*
 * Sets the owner's start button to the opposite of visible: selected when visible is false,
 * unselected when it is true. Without a button it does nothing.
 */
package com.cynefen.videoeditor.widget;

class SelectedStateRunnable implements Runnable {
    final VideoImageShowView owner;
    final boolean visible;

    SelectedStateRunnable(VideoImageShowView owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (owner.startButton != null) {
            owner.startButton.setSelected(visible ? false : true);
        }
    }
}
