/*
 * Sets PlayControl.playerPaused when the player goes idle. StartVideoPlayerRunnable then pauses
 * instead of starting playback.
 */
package com.cynefen.videoeditor.control;

class SetPausedCallback implements ExoPlayerController.OnIdleListener {
    final PlayControl playControl;

    SetPausedCallback(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void onIdle() {
        this.playControl.playerPaused = true;
    }
}
