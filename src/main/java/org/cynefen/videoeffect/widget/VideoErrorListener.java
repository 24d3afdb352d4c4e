/*
 * Error listener that VideoAudioPlayTask installs on the music player. It releases the view's
 * current music player, printing any failure from release, and clears the field in finally, so the
 * next play task creates a new player. Returning false tells MediaPlayer the error was not
 * handled, so any completion listener is also called.
 */
package org.cynefen.videoeffect.widget;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoAudioPlayTask owner;

    VideoErrorListener(VideoAudioPlayTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (owner.videoView.musicPlayer != null) {
            try {
                owner.videoView.musicPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                owner.videoView.musicPlayer = null;
            }
        }
        return false;
    }
}
