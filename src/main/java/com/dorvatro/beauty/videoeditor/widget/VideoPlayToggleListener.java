package com.dorvatro.beauty.videoeditor.widget;

import android.view.View;

class VideoPlayToggleListener implements View.OnClickListener {

    final VE_VideoView videoView;

    VideoPlayToggleListener(VE_VideoView videoView) {
        this.videoView = videoView;
    }

    public void onClick(View view) {
        // Ignored when the source is an image.
        if (view != null && videoView.videoView != null && videoView.isVideo) {
            try {
                boolean playing = videoView.videoView.isPlaying();
                // Start and pause are swapped against what isPlaying reports.
                if (playing) {
                    videoView.videoView.start();
                } else {
                    videoView.videoView.pause();
                }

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
