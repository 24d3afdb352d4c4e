/*
 * Copies the cover view's measured size into its viewWidth and viewHeight fields; both read 0
 * before any measure pass.
 */
package com.dorvatro.beauty.videoeditor.widget;

class ColorCoverMeasurer implements Runnable {

    final ColorCoverView view;

    ColorCoverMeasurer(ColorCoverView view) {
        this.view = view;
    }

    public void run() {
        this.view.viewWidth = this.view.getMeasuredWidth();
        this.view.viewHeight = this.view.getMeasuredHeight();
    }
}
