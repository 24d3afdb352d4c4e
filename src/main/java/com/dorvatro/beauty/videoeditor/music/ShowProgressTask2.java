/*
 * Runnable that makes the fragment's viewPager visible when it runs.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class ShowProgressTask2 implements Runnable {
    final MusicFragment fragment;

    ShowProgressTask2(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setVisibility(View.VISIBLE);
    }
}
