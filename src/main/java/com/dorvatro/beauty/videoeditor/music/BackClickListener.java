/*
 * Closes MusicHistoryActivity when its back view is clicked; the activity attaches this listener
 * in onCreate.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MusicHistoryActivity activity;

    BackClickListener(MusicHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
