/*
 * Sets the fragment's viewPager to GONE so it takes no space; it must run on the UI thread because
 * it touches a view.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

/**
 * Runnable that hides the fragment's pager.
 */
class HideHeaderTask implements Runnable {
    final MusicFragment fragment;

    HideHeaderTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setVisibility(View.GONE);
    }
}
