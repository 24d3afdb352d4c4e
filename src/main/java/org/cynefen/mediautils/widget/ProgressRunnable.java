/*
 * Polls every 100 ms: while playing, it sets the bar to the position minus startPosition and
 * reschedules itself. Once playback stops, it only reports onPlayFinished, which ends the chain.
 * Any exception hands over to endRunnable after 10 ms.
 */
package org.cynefen.mediautils.widget;

class ProgressRunnable implements Runnable {
    final VideoShowView owner;

    ProgressRunnable(VideoShowView view) {
        this.owner = view;
    }

    public void run() {
        try {
            if (this.owner.isPlaying()) {
                int currentPosition = this.owner.getCurrentPosition();
                this.owner.progressBar.setProgress(currentPosition-this.owner.startPosition);
                this.owner.scheduleProgressUpdate();
            } else if (this.owner.listener != null) {
                this.owner.listener.onPlayFinished();
            }
        } catch (Exception exception) {
            this.owner.handler.postDelayed(this.owner.endRunnable, 10L);
            exception.printStackTrace();
        }
    }
}
