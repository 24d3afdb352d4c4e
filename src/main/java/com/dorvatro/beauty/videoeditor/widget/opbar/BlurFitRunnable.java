/*
 * Delayed step posted by EditOpBar.clearScale: it reads the view's blur size, raises 0 to 1,
 * writes it back, then sets fit state 1.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class BlurFitRunnable implements Runnable {
    final EditOpBar owner;
    BlurFitRunnable(EditOpBar owner) { this.owner = owner; }

    @Override
    public void run() {
        if (this.owner.videoView != null) {
            int blurSize = this.owner.videoView.getBlurSize();
            if (blurSize == 0) {
                blurSize = 1;
            }
            this.owner.videoView.setBlurSize(blurSize);
            this.owner.videoView.setFitState(1);
        }
    }
}
