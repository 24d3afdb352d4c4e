/*
 * Delayed step posted by EditOpBar.applyScale for every ratio whose width is not 16. It passes 3,
 * the screen width in pixels and the chosen width and height rates to setFitSize.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import org.galmerix.lib.util.DensityUtil;

class SizeApplyRunnable implements Runnable {
    final EditOpBar owner;
    final int width;
    final int height;
    SizeApplyRunnable(EditOpBar owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (this.owner.videoView != null) {
            this.owner.videoView.setFitSize(3, DensityUtil.getScreenWidth(this.owner.getContext()), this.width, this.height);
        }
    }
}
