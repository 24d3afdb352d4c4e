/*
 * When playback finishes, schedules ResetPlaybackRunnable on delayHandler 100 ms later to rewind
 * the player's controls.
 */
package org.cynefen.slideshow.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ShareActivity activity;

    PlaybackCompletionListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.delayHandler.postDelayed(new ResetPlaybackRunnable(this), 100);
    }
}
