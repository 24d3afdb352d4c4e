/*
 * Places the two handles of the music clip view from its start, end and gap ratios once the view
 * has a width, then redraws and reports the range to the clip listener as fractions of the track.
 * While the width is still 0 it posts the view's redrawTask after 50 ms instead.
 */
package com.dorvatro.beauty.videoeditor.widget;

class MusicClipUpdater implements Runnable {

    final MusicClipView view;

    MusicClipUpdater(MusicClipView view) {
        this.view = view;
    }

    public void run() {
        if (view.getWidth() > 0) {
            view.leftPos = (view.getWidth() - this.view.handleWidth * 2.0F) * this.view.startRatio;
            view.rightPos = (this.view.getWidth() - this.view.handleWidth * 2.0F) * this.view.endRatio + this.view.handleWidth;
            view.minGap = (this.view.getWidth() - this.view.handleWidth * 2.0F) * this.view.ratio;
            // Example: width 500 and handleWidth 25 leave a 450 track; ratios 0.2, 0.8 and 0.5
            // give leftPos 90, rightPos 385 and minGap 225. The gap 385 - 115 = 270 is at least
            // 225, so rightPos becomes 340 and the listener gets 0.2 and 0.7.
            if (this.view.rightPos - (this.view.leftPos + this.view.handleWidth) >= this.view.minGap) {
                view.rightPos = (this.view.leftPos + this.view.minGap) + this.view.handleWidth;
            }
            view.invalidate();
            float width = this.view.getWidth() - this.view.handleWidth * 2.0F;
            if (this.view.clipListener != null) {
                this.view.clipListener.onRangeChanged(this.view.leftPos / width, (this.view.rightPos - this.view.handleWidth) / width, false);
                return;
            }
            return;
        }
        this.view.postDelayed(this.view.redrawTask, 50);
    }
}
