/*
 * Links the preview seek bar to the video view of StickerOpBar2. When a seek starts, playback is
 * paused. On each seek step, the fraction is turned into milliseconds and passed on together with
 * the fromUser flag.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class PreviewSeekListener implements PreViewSeekBar2.ActionListener {
    final StickerOpBar2 bar;

    PreviewSeekListener(StickerOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void onSeekStart() {
        if (this.bar.videoView != null && this.bar.videoView.isPlaying()) {
            this.bar.videoView.pause();
        }
    }

    @Override
    public void onSeek(float fraction, boolean fromUser) {
        if (this.bar.videoView != null && this.bar.videoView.getInputOperator() != null) {
            if (this.bar.videoView != null) {
                if (this.bar.videoView.isPlaying()) {
                    this.bar.videoView.pause();
                }
                // The fraction times the duration is cast to int, which truncates: 0.25 of 8000 ms
                // gives 2000, and 0.3333 of 1000 gives 333.
                long duration = this.bar.videoView.getTotalTimeMs();
                // Both branches seek to the same time; only the boolean passed to setAudioPlayback
                // follows fromUser.
                if (fromUser) {
                    this.bar.videoView.setAudioPlayback((int) (fraction * duration), true);
                } else {
                    this.bar.videoView.setAudioPlayback((int) (fraction * duration), false);
                }
            }
        }
    }
}
