/*
 * On click, opens MusicHistoryActivity for a result under the activity's requestCode. It forwards
 * the musicAudio value (default 0.5) and the audioEnable flag (default true), both read from the
 * activity's own launch intent.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Intent;
import android.view.View;

class MusicHistoryClickListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicHistoryClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, MusicHistoryActivity.class)
                .putExtra("musicAudio", activity.getIntent().getFloatExtra("musicAudio", 0.5F))
                .putExtra("audioEnable", activity.getIntent().getBooleanExtra("audioEnable", true))
                , activity.requestCode);
    }
}
