/*
 * Plays a window of a MediaPlayer clip on a TextureView, with a play button and progress bar from
 * the inflated layout. When the surface becomes available, the player gets it and is prepared, and
 * PreparedListener then calls restartPlayback. startPlayback starts the player, posts endRunnable
 * to fire at the end time and starts ProgressRunnable polling every 100 ms. Pausing cancels both
 * callbacks on the shared handler; endRunnable pauses, fills the bar and seeks back to the start.
 * Listener callbacks report prepare, start, restart, stop and finish.
 */
package org.cynefen.mediautils.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.cynefen.mediautils.utils.MediaInfo;
import org.bridazo.musicvideo.slideshowtemp.R;

public class VideoShowView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    /**
     * Bundle keys for the clip window; getStartTime and getEndTime fall back to 0 and the full
     * media duration when a key is absent.
     */
    private static String START_TIME_KEY = "video_start_time";
    private static String END_TIME_KEY = "video_end_time";
    VideoViewListener listener;
    ProgressBar progressBar;
    ImageView playButton;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Context context;
    private Bundle timeBundle = new Bundle();
    private float minVolume = 0.0F;
    private float volume = 1.0F;
    private float maxVolume = 1.0F;
    private float playbackRate = 1.0F;
    boolean prepared = false;
    boolean resumeAfterPrepare = false;
    boolean completed = false;
    Handler handler = new Handler();
    private MediaInfo mediaInfo = null;
    private int containerWidth;
    /**
     * This clip window is used by restartPlayback and by the progress offset, and is separate from
     * the times read from timeBundle.
     */
    int startPosition = 0;
    int endPosition = 0;
    Runnable endRunnable = new PlaybackEndRunnable(this);
    private Runnable progressRunnable = new ProgressRunnable(this);

    public VideoShowView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public VideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public VideoShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    /**
     * Registers this view as the surface listener, so playback setup waits for
     * onSurfaceTextureAvailable.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_show, this, true);
        this.textureView = (TextureView) this.findViewById(R.id.video_texture);
        this.textureView.setSurfaceTextureListener(this);
        this.progressBar = (ProgressBar)this.findViewById(R.id.video_progress);
        this.playButton = (ImageView)this.findViewById(R.id.btn_start);
        this.textureView.getSurfaceTexture();
    }

    private void cancelEndCheck() {
        this.handler.removeCallbacks(this.endRunnable);
    }

    final void scheduleProgressUpdate() {
        this.handler.postDelayed(this.progressRunnable, 100L);
    }

    final void cancelProgressUpdate() {
        this.handler.removeCallbacks(this.progressRunnable);
    }

    /**
     * Pauses before seeking if the player is running; failures are printed and ignored.
     */
    public void seekToPosition(int position) {
        try {
            if(this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }

            this.mediaPlayer.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    /**
     * Removes both the end timer and progress polling before pausing, so neither fires on a paused
     * player.
     */
    public void pausePlayback() {
        this.playButton.setVisibility(View.VISIBLE);
        this.listener.onStopChanged(true);
        this.cancelEndCheck();

        try {
            this.cancelProgressUpdate();
            if(this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeks to startPosition and clears the bar when the position lies outside startPosition to
     * endPosition, with the end excluded. Example: a window of 2000 to 8000 at position 8000 seeks
     * back to 2000, while at 5000 it resumes in place.
     */
    public void restartPlayback() {
        int currentPosition = this.getCurrentPosition();
        if(currentPosition < this.startPosition || currentPosition >= this.endPosition) {
            this.seekToPosition(this.startPosition);
            this.progressBar.setProgress(0);
        }

        if(this.completed) {
            this.completed = false;
            this.progressBar.setProgress(0);
        }

        this.startPlayback();
    }

    public void startPlayback() {
        this.playButton.setVisibility(View.INVISIBLE);
        // The end timer delay is the time left before the end: an end time of 8000 at position
        // 2000 fires endRunnable 6000 ms later.
        this.handler.postDelayed(this.endRunnable, (long)(this.getEndTime() - this.getCurrentPosition()));
        // Removing any pending poll first keeps a single ProgressRunnable chain.
        this.handler.removeCallbacks(this.progressRunnable);
        this.mediaPlayer.start();
        this.mediaPlayer.setLooping(false);
        this.scheduleProgressUpdate();
    }

    public void pauseSafely() {
        try {
            if(this.isPlaying()) {
                this.pausePlayback();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no player or the call throws.
     */
    public int getCurrentPosition() {
        if(this.mediaPlayer != null) {
            try {
                return this.mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public int getDuringTime() {
        return this.mediaInfo.getDuration();
    }

    public int getEndTime() {
        return this.timeBundle.getInt(END_TIME_KEY, this.mediaInfo.getDuration());
    }

    public int getStartTime() {
        return this.timeBundle.getInt(START_TIME_KEY, 0);
    }

    public float getVideoAngle() {
        return this.mediaInfo.getAngle();
    }

    public float getVideoHeight() {
        return this.mediaInfo.getHeight();
    }

    public float getVideoVolume() {
        return this.volume;
    }

    public float getVideoWidth() {
        return this.mediaInfo.getWidth();
    }

    /**
     * Attaches the new surface; the prepared listener and onPrepare are set up only before the
     * first preparation. prepare failures are swallowed, and the final seek re-applies the current
     * position.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            Surface s = new Surface(surface);
            this.mediaPlayer.setSurface(s);

            if(!this.prepared) {
                this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                this.listener.onPrepare();
            }

            try {
                this.mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mediaPlayer.seekTo(this.getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses and reports a stop; returning false leaves releasing the SurfaceTexture to this code
     * rather than to the TextureView.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if(this.mediaPlayer != null) {
            this.pauseSafely();
            this.listener.onStopChanged(true);
        }

        return false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if(surface.getTimestamp() <= 0L) {
            ;
        }

    }

    public void setBgVisibility(boolean b) {
    }

    public void setContainerWidthAndHeight(int w) {
        this.containerWidth = w;
    }

    public void setOnVideoViewListener(VideoViewListener videoViewListener) {
        this.listener = videoViewListener;
    }

    public interface VideoViewListener {
        void onPrepare();

        void onStopChanged(boolean stop);

        void onPlayFinished();

        void onRestart();

        void onStart();
    }
}
