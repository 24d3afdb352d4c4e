/*
 * Prepares or tears down the background music player held on the shared PlayFlow. A non-null path
 * creates the player if none exists, seeks, applies the flow's music volume and reports position,
 * duration and a rounded percentage to the listener. A null path stops and releases the player and
 * clears the field, so the next run with a path builds a new one.
 */
package org.cynefen.slideshow.view;

import android.media.MediaPlayer;
import android.net.Uri;

class AudioPlayTask implements Runnable {

    final PlayFlow flow;

    final String path;

    final int startPosition;

    /**
     * startPosition is in milliseconds, as MediaPlayer.seekTo takes it; zero or less skips the
     * seek.
     */
    AudioPlayTask(PlayFlow flow, String path, int startPosition) {
        this.flow = flow;
        this.path = path;
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        try {
            if (path != null) {
                // An existing player is reused as is, so a different path does not replace the
                // loaded source.
                if (flow.musicPlayer ==null){
                   flow.musicPlayer = MediaPlayer.create(flow.context, Uri.parse(path));
                }
                // MediaPlayer.create returns null when the source cannot be prepared; the task
                // then ends without notifying the listener.
                if (flow.musicPlayer ==null)return;
                if (startPosition >0){
                    flow.musicPlayer.seekTo(startPosition);
                }
                flow.musicPlayer.setVolume(flow.musicVolume,flow.musicVolume);
                if (flow.listener!=null){
                    int percent=0;
                    if (flow.musicPlayer.getDuration()>0){
                        // Rounds to the nearest whole percent: a start of 15000 ms in 60000 ms
                        // gives 25.0 + 0.5, truncated to 25.
                        percent = (int) ((startPosition *1.0f/(flow.musicPlayer.getDuration()*1.0f)*100f)+0.5f);
                    }
                    if (flow.listener !=null){
                        flow.listener.onMusicPlay(startPosition, flow.musicPlayer.getDuration(),percent,100,path,flow.musicVolume,flow.musicVolume);
                    }
                }

            } else {
                if (flow.musicPlayer != null) {
                    flow.musicPlayer.stop();
                    flow.musicPlayer.release();
                    flow.musicPlayer = null;
                }
            }

        } catch (Exception e) {
            // On any failure the player is released and the field is cleared, so later calls
            // create a new player.
            if (flow.musicPlayer !=null){
                flow.musicPlayer.release();
                flow.musicPlayer = null;
            }
        }
    }
}
