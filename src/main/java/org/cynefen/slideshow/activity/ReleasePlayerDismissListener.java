/*
 * On dialog dismissal, stops and frees the activity's MediaPlayer.
 */
package org.cynefen.slideshow.activity;

import android.content.DialogInterface;

class ReleasePlayerDismissListener implements DialogInterface.OnDismissListener {
    final ShareActivity activity;

    ReleasePlayerDismissListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.mediaPlayer != null) {
            try {
                // Pausing first stops sound before release. If release throws, the trace is
                // printed and the field keeps the old player, since it is cleared only after
                // release returns.
                if (this.activity.mediaPlayer.isPlaying()) {
                    this.activity.mediaPlayer.pause();
                }
                this.activity.mediaPlayer.release();
                this.activity.mediaPlayer = null;
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
