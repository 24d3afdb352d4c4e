/*
 * Play/pause button handler that posts TogglePlaybackRunnable to delayHandler rather than toggling
 * directly.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class PlaybackToggleClickListener implements View.OnClickListener {
    final ShareActivity activity;

    PlaybackToggleClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.delayHandler.post(new TogglePlaybackRunnable(this));
    }
}
