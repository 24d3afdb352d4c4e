/*
 * Per-frame tick from RenderStarter's Timer: it asks the GLSurfaceView for a render, which may be
 * requested from any thread, then notifies the listener through onFrame.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import java.util.TimerTask;

class RenderTimerTask extends TimerTask {
    final RenderStarter starter;

    RenderTimerTask(RenderStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        if (starter.recorder.surfaceView != null) {
            starter.recorder.surfaceView.requestRender();
        }
        if (starter.recorder.listener != null) {
            starter.recorder.listener.onFrame();
        }
    }
}
