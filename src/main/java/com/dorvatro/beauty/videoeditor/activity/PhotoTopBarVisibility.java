/*
 * Toggles the photo activity's top bar from the main op bar's top-bar callbacks: the top bar is
 * hidden when a bar is added and shown again when it is removed.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

import com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2;
import com.videoeditor.slideshow.music.beat.star.R;

class PhotoTopBarVisibility implements VideoMainOpBar2.TopBarListener {
    final PhotoMainActivity activity;

    PhotoTopBarVisibility(PhotoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarRemoved() {
        View topBar = activity.findViewById(R.id.video_main_top_bar);
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBarAdded() {
        // GONE rather than INVISIBLE also gives up the top bar's layout space while it is hidden.
        activity.findViewById(R.id.video_main_top_bar).setVisibility(View.GONE);
    }
}
