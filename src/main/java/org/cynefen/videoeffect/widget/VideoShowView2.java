/*
 * Stacks a TextureView that shows the video MediaPlayer's output under a full-size sticker canvas,
 * and drives both from one main-thread Handler. startVideo does nothing until isPrepared is set;
 * it seeks to startTime and schedules progressRunnable after TICK_MS, and the tick helpers re-post
 * it so the loop runs until its callbacks are removed. Clip times are offsets from startTime:
 * seekTo adds it and refreshFrame subtracts it. Surface destruction and window detach set
 * isStopped and clear pending ticks, and detach also releases both players, after which startVideo
 * returns early because isPrepared is false.
 */
package org.cynefen.videoeffect.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.cynefen.slideshow.sticker.GifStickerCanvasView;

/**
 * Effect preview: plays the clip from startTime to endTime in a loop on a TextureView, with music
 * kept in step and a GIF sticker layer on top that follows the clip time.
 */
public class VideoShowView2 extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface VideoShowListener {
        void onPrepared();

        void onAutoPlay();

        void onPlayStart();

        void onProgress(int timeMs);

        void onMusicPlay(int positionMs, int durationMs, int percent, int max, String path, float leftVolume, float rightVolume);
    }

    /**
     * Interval between progress ticks, about 33 ticks per second.
     */
    private static final int TICK_MS = 30;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable progressRunnable = new ProgressUpdateTask(this);
    VideoShowListener listener;
    MediaPlayer videoPlayer = new MediaPlayer();
    MediaPlayer musicPlayer;
    float musicVolume = 1.0f;
    TextureView playerView;
    GifStickerCanvasView stickerView;
    /**
     * Clip bounds in milliseconds of the source video; clip time 0 maps to startTime.
     */
    int startTime;
    int endTime;
    boolean isAutoPlay;
    boolean isPrepared;
    boolean isStarted;
    boolean isStopped;

    public VideoShowView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        playerView = new TextureView(context);
        playerView.setSurfaceTextureListener(this);
        stickerView = new GifStickerCanvasView(context);
        // Added first so the sticker canvas, added next, draws above the video.
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        videoPlayer.setOnCompletionListener(new VideoCompletionListener(this));
    }

    boolean isVideoPlaying() {
        return isPrepared && videoPlayer.isPlaying();
    }

    /** Starts over from startTime. */
    void replay() {
        // Posted rather than run directly, so it runs on the main thread after any work already
        // queued there.
        handler.post(new StartPlaybackTask(this));
    }

    void prepareStart() {
        isStopped = false;
        // Clears a pending tick so that a restart does not leave two tick chains running at once.
        handler.removeCallbacks(progressRunnable);
    }

    void startVideo() {
        if (!isPrepared) {
            return;
        }
        // Seeking before start makes each start, replays included, begin at the clip start rather
        // than where the last run stopped.
        videoPlayer.seekTo(startTime);
        videoPlayer.start();
        handler.postDelayed(progressRunnable, TICK_MS);
    }

    /** Moves to timeMs from startTime. */
    void seekTo(int timeMs) {
        if (isPrepared) {
            // Example: with startTime 2000 and timeMs 500 this seeks to 2500 in the source.
            videoPlayer.seekTo(startTime + timeMs);
        }
    }

    /** Music follows the video: on while it plays. */
    void syncMusic() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    /** The sticker layer shows its frame at the clip time. */
    void refreshFrame() {
        // Converts back to clip time: at source position 2500 with startTime 2000 the sticker
        // layer gets 500.
        handler.post(new SetTimeTask(this, videoPlayer.getCurrentPosition() - startTime));
    }

    void onProgressUpdate(int timeMs) {
        // Only schedules the next tick; timeMs is not used here.
        handler.postDelayed(progressRunnable, TICK_MS);
    }

    /** Clips too short to loop keep showing their frame. */
    void handleShortClip() {
        refreshFrame();
        handler.postDelayed(progressRunnable, TICK_MS);
    }

    /** Paused: the music pauses with the video and the ticks wait for it. */
    void handleNotPlaying() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        // Ticks keep running while paused only after playback has started; otherwise the chain
        // ends here.
        if (isStarted) {
            handler.postDelayed(progressRunnable, TICK_MS);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player has no output until the TextureView's surface exists.
        videoPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isStopped = true;
        handler.removeCallbacks(progressRunnable);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isStopped = true;
        isPrepared = false;
        // A null token drops every pending task on this handler, not just the progress tick.
        handler.removeCallbacksAndMessages(null);
        videoPlayer.release();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
