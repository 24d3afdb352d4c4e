/*
 * Runnable that requests a redraw of the held MusicClipView each time it runs.
 */
package com.dorvatro.beauty.videoeditor.widget;

class ClipViewInvalidator implements Runnable {

    final MusicClipView view;
    ClipViewInvalidator(MusicClipView view) {
        this.view = view;
    }

    public void run() {
        view.invalidate();
    }
}
