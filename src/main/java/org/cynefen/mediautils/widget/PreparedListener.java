/*
 * Marks the view prepared and restarts playback, then calls onRestart if resumeAfterPrepare is set
 * and onStart in every case; the listener is dereferenced without a null check.
 */
package org.cynefen.mediautils.widget;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoShowView owner;

    PreparedListener(VideoShowView view) {
        this.owner = view;
    }

    public void onPrepared(MediaPlayer mp) {
        this.owner.prepared = true;
        this.owner.restartPlayback();
        if (this.owner.resumeAfterPrepare) {
            this.owner.listener.onRestart();
        }

        this.owner.listener.onStart();
    }
}
