/*
 * Back action for search. When the fragment's hideLoadingIfShown returns true, it clears the
 * search text and its focus and stays on the screen. Otherwise it finishes the activity.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

class MusicSearchBackListener implements View.OnClickListener {
    final MusicActivity activity;

    MusicSearchBackListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.musicFragment != null && activity.musicFragment.hideLoadingIfShown()) {
            if (activity.editText != null) {
                activity.editText.clearFocus();
                activity.editText.setText("");
            }
        } else {
            activity.finish();
        }
    }
}
