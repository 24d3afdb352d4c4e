/*
 * On click, stops the fragment's playback; any exception from that is printed and swallowed, so
 * the click cannot crash.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class MusicRefreshClickListener implements View.OnClickListener {
    final MusicFragment fragment;

    MusicRefreshClickListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
