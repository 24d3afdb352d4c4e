/*
 * Runs when the clip's end time is reached or progress polling fails. It stops polling, marks the
 * view completed, pauses, fills the bar to end minus start and notifies the listener. After 200 ms
 * it posts a StartSeekRunnable that seeks back to the start time.
 */
package org.cynefen.mediautils.widget;

import android.view.View;

class PlaybackEndRunnable implements Runnable {
    final VideoShowView owner;

    PlaybackEndRunnable(VideoShowView view) {
        this.owner = view;
    }

    public void run() {
        try {
            this.owner.playButton.setVisibility(View.VISIBLE);
            this.owner.cancelProgressUpdate();
            this.owner.completed = true;
            this.owner.pauseSafely();
            if(this.owner.progressBar != null) {
                this.owner.progressBar.setProgress(this.owner.getEndTime() - this.owner.getStartTime());
            }

            if(this.owner.listener != null) {
                this.owner.listener.onPlayFinished();
            }

            if(this.owner.handler != null) {
                this.owner.handler.postDelayed(new StartSeekRunnable(this), 200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
