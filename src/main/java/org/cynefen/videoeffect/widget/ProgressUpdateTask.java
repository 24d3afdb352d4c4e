/*
 * Runs one progress tick for VideoShowView2 and does nothing once the view is stopped. While the
 * video plays, it syncs the music, then either loops through replay near endTime or reports and
 * redraws progress. Clips of 100 ms or less go to handleShortClip, and a video that is not playing
 * goes to handleNotPlaying.
 */
package org.cynefen.videoeffect.widget;

class ProgressUpdateTask implements Runnable {

    final VideoShowView2 videoView;

    ProgressUpdateTask(VideoShowView2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        try {
            if (!videoView.isStopped) {

                if (videoView.isVideoPlaying()) {
                    videoView.syncMusic();
                    int curPosition = videoView.videoPlayer.getCurrentPosition();
                    if ((videoView.endTime - videoView.startTime) > 100) {
                        // Loops 100 ms before the end: with start 2000 and end 8000, position 7950
                        // gives 8050 > 8000 and replays, while position 5000 reports 3000.
                        if (curPosition + 100 >
                                videoView.endTime) {
                            videoView.replay();
                        } else {

                            if (videoView.listener!=null){
                                videoView.listener.onProgress(curPosition -
                                        videoView.startTime);
                            }
                            videoView.refreshFrame();
                            videoView.onProgressUpdate(curPosition -
                                    videoView.startTime);

                        }
                    } else {
                        videoView.handleShortClip();

                    }
                } else {
                    videoView.handleNotPlaying();
                }

            }
        } catch (Exception e) {
            // After an exception the view's progressRunnable is reposted 10 ms later, so progress
            // updates keep running.
            videoView.handler.postDelayed(videoView.progressRunnable, 10);
            e.printStackTrace();
        }
    }
}
