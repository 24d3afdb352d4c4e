/*
 * Sets the fragment's emptyView to GONE so it takes no space; it must run on the UI thread because
 * it touches a view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

/**
 * Runnable that hides the fragment's empty view.
 */
class HideProgressTask implements Runnable {
    final MusicFragment fragment;

    HideProgressTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
