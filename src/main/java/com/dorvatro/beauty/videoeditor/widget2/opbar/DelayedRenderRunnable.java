/*
 * Runnable that fits the bar's video view in mode 3, using the current screen width and the width
 * and height captured at construction; it is skipped when the view is null.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import org.galmerix.lib.util.DensityUtil;

class DelayedRenderRunnable implements Runnable {
    final ScaleOpBar bar;
    final int width;
    final int height;

    DelayedRenderRunnable(ScaleOpBar bar, int width, int height) {
        this.bar = bar;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (bar.videoView != null) {
            bar.videoView.setFitSize(3, DensityUtil.getScreenWidth(bar.getContext()), width, height);
        }
    }
}
