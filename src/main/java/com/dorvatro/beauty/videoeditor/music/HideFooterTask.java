/*
 * Sets the fragment's tabLayout to GONE so it takes no space; it must run on the UI thread because
 * it touches a view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

/**
 * Runnable that hides the fragment's tab bar.
 */
class HideFooterTask implements Runnable {
    final MusicFragment fragment;

    HideFooterTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tabLayout.setVisibility(View.GONE);
    }
}
