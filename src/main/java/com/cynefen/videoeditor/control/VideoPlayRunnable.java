/*
 * Periodic playback tick for PlayControl. When PlayControl is not running it stops video play, and
 * with no player or nothing playing it calls startPlay. Otherwise it reposts itself and refreshes
 * rendering at most once a second, or pauses for clips of 100 ms or less. Any exception reposts
 * the tick after 10 ms.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class VideoPlayRunnable implements Runnable {
    final PlayControl playControl;

    VideoPlayRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        try {
            if (this.playControl.isRunning) {
                if (this.playControl.videoPlayer == null || !this.playControl.isPlaying()) {
                    Log.i("PlayControl", "----------mVideoPlayRunnable -> startPlay()");
                    if (this.playControl.videoPlayer == null) {
                        this.playControl.videoPlayerReady = false;
                    }
                    this.playControl.startPlay();
                } else if (this.playControl.videoEndMs - this.playControl.videoStartMs > 100) {
                    // Once the position is within 150 ms of videoEndMs the tick is not reposted,
                    // so the loop ends near the end of the clip.
                    if (this.playControl.videoPlayer.getCurrentPosition() + 150 < this.playControl.videoEndMs) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Once-a-second throttle: with videoPlayTimeBak at 10000, a tick at 10800
                        // skips the refresh, and one at 11001 refreshes and stores 11001.
                        if (currentTimeMillis - this.playControl.videoPlayTimeBak > 1000) {
                            this.playControl.videoPlayTimeBak = currentTimeMillis;
                            if (this.playControl.surfaceRenderer != null && this.playControl.renderSurface != null) {
                                Log.e("PlayControl", "curTimeMS:" + currentTimeMillis + " videoPlayTimeBak:" + this.playControl.videoPlayTimeBak);
                                try {
                                    this.playControl.surfaceRenderer.refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (this.playControl.playStateListener != null) {
                                Log.i("PlayControl", "-------mVideoPlayRunnable------RequestRender------");
                                this.playControl.playStateListener.onRequestRender();
                            }
                        }
                        // The tick is reposted on every pass through this branch, whether or not
                        // it refreshed, so checks continue until the clip nears its end.
                        this.playControl.postVideoPlay(false);
                    }
                } else {
                    Log.i("PlayControl", "-------mVideoPlayRunnable------pause------2");
                    this.playControl.pause();
                }
            } else {
                this.playControl.stopVideoPlay();
            }
        } catch (Exception e2) {
            // An error retries the same runnable after 10 ms instead of ending the loop.
            this.playControl.uiHandler.postDelayed(this.playControl.videoPlayRunnable, 10);
            e2.printStackTrace();
        }
    }
}
