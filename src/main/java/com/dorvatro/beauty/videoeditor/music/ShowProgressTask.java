/*
 * Sets the fragment's emptyView to VISIBLE; it must run on the UI thread because it touches a
 * view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

/**
 * Runnable that shows the fragment's empty view.
 */
class ShowProgressTask implements Runnable {
    final MusicFragment fragment;

    ShowProgressTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
