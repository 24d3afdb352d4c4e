/*
 * Delayed step posted by EditOpBar.applyScale for 16:9; it sets the video view's fit state to 6
 * when the view is set.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class FitStateRunnable implements Runnable {
    final EditOpBar owner;
    FitStateRunnable(EditOpBar owner) { this.owner = owner; }

    @Override
    public void run() {
        if (this.owner.videoView != null) {
            this.owner.videoView.setFitState(6);
        }
    }
}
