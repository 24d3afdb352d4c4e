/*
 * MediaPlayer error listener that only logs the what and extra codes. Returning false marks the
 * error as unhandled, so MediaPlayer then calls the OnCompletionListener.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    ErrorListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.e("tag", "error:" + i + "  " + i1);
        return false;
    }
}
