package com.cynefen.videoeditor.widget;

import android.graphics.SurfaceTexture;

/**
 * Runs on the video view's GL thread: releases the SurfaceTexture the engine played into.
 */
class MagicOpListenerRunnable implements Runnable {
    final VideoImageShowView owner;

    MagicOpListenerRunnable(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The view or its texture may already be gone; then there is nothing to release.
        if (owner.videoView != null) {
            SurfaceTexture surfaceTexture = owner.videoView.getSurfaceTexture();
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
        }
    }
}
