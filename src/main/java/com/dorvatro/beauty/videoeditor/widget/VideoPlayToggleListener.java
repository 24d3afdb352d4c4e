/*
 * Toggles playback of a video source when the clicked view is tapped. It pauses if the player is
 * playing; otherwise it starts playback and makes the clicked view visible. Any failure is logged,
 * hides the clicked view and shows the cover.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.view.View;

class VideoPlayToggleListener implements View.OnClickListener {

    final VE_VideoView videoView;

    VideoPlayToggleListener(VE_VideoView videoView) {
        this.videoView = videoView;
    }

    public void onClick(View view) {
        // Image sources and a missing player are ignored.
        if (view != null && videoView.videoView != null && videoView.isVideo) {
            try {
                boolean playing = videoView.videoView.isPlaying();
                if (playing) {
                    videoView.videoView.pause();
                } else {
                    videoView.videoView.start();
                }

                // playing was read before the toggle, so !playing means playback was just started.
                if (!playing) {
                    view.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                view.setVisibility(View.INVISIBLE);

                if (videoView.coverView != null) {
                    videoView.coverView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                view.setVisibility(View.INVISIBLE);

                if (videoView.coverView != null) {
                    videoView.coverView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
