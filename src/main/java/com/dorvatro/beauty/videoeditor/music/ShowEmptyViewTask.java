/*
 * Runnable that makes the fragment's tabLayout visible when it runs.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class ShowEmptyViewTask implements Runnable {
    final MusicFragment fragment;

    ShowEmptyViewTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tabLayout.setVisibility(View.VISIBLE);
    }
}
