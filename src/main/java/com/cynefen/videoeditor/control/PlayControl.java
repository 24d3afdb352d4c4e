/*
 * Keeps one playback position (curPlayIndex, curPlayMs) over a list of timed items. It moves
 * through the worker's timing loops for images and transitions, UI-thread ticks that read the
 * video player's position, and seeks. Each item's time is its body plus the transition at its end;
 * startMsOf, indexAt and bodyMsOf convert between timeline time and item offsets. The worker
 * receives seeks as message 256, image bodies as 257 and transitions as 258, and a generation
 * counter retires loops that belong to an older item. Each item's filter chain is rebuilt from
 * shared function, effect, held and stroke filters and handed to the VideoPlayCallBack.
 */
package com.cynefen.videoeditor.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.cynefen.videoeditor.resouce.InputRes;
import com.dorvatro.beauty.videoeditor.widget.opbar.FilterOpBar;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterFactory;
import app.filter.effect.TransitionFilter2;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;
import org.cynefen.lib.filter.gpu.magicfinger.MagicFingerFilter;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.lib.filter.gpu.video.VideoSurfaceRenderer;
import org.cynefen.mediautils.utils.MediaInfo;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Playback engine of the video editor. It walks a timeline of InputRes items (video, image, colour):
 * images and transitions are timed on a worker thread, videos play through a MediaPlayer (driven as
 * an ExoPlayer) into the view's SurfaceTexture, music through another MediaPlayer. In export mode it only builds the filter group of
 * each item for SlideshowExporter, which drives the time.
 */
public class PlayControl implements VideoSurfaceRenderer.SurfaceTextureListener {

    /**
     * seekStart sets Play_One_Frame, which makes seekTo send mode 1. resume and resetPlayState
     * return to Play_Normal.
     */
    public enum PlayMode {
        Play_Normal,
        Play_One_Res,
        Play_One_Frame
    }

    /**
     * The payload of message 256: the target time, and a mode that is 0 to go on playing if the
     * engine is running or 1 to show one frame only.
     */
    public static class SeekRequest {
        public int timeMs;
        public int seekMode;

        SeekRequest(int timeMs, int seekMode) {
            this.timeMs = timeMs;
            this.seekMode = seekMode;
        }
    }

    public interface BitmapsCallback {
        void onBitmapsReady(List<Bitmap> bitmaps);
    }

    /**
     * onRequestRender is called at each step of the timing loops and when the surface has a new
     * frame, so it may arrive off the UI thread.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(boolean playing);

        void onRequestRender();

        default void onAudioPrepared(int startMs, int durationMs, int progress, int max, String path, float leftVolume, float rightVolume) {
        }
    }

    /**
     * What the engine asks of its surface: the preview view, or the exporter's renderer.
     */
    public interface VideoPlayCallBack {
        default void notifyProgress(int progress) {
        }

        default void setVideoSize(int width, int height) {
        }

        default void notifyStickerChanged(int id, int mtWidth, int mtHeight, int resType, String path, float scaleX, float scaleY) {
        }

        default void setRotationAndFlip(int rotation, boolean flipHorizontal, boolean flipVertical) {
        }

        default void stopRendering() {
        }

        default void updateStickerTime(int time) {
        }

        default void setFrameBitmap(Bitmap bitmap) {
        }

        default void showMessage(String msg) {
        }

        default void setFilterNoRecycle(GPUImageFilter filter) {
        }

        default void setRenderEnabled(boolean enabled) {
        }

        default void notifyPlayTimeChanged(int curPlayMs) {
        }

        default void onSurfaceReady(boolean ready) {
        }

        default void releaseSurface() {
        }

        default void setScaleMode(int processScaleType) {
        }

        default void enableAutoClean() {
        }

        default void applyBackgroundColor(int color) {
        }
    }

    private static final String TAG = "PlayControl";
    /**
     * The step of the image and transition loops and of the video ticks; 40 ms gives about 25
     * updates a second.
     */
    private static final int FRAME_MS = 40;

    final Context context;
    final boolean isSaving;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread subThread;
    private SubThreadHandler subHandler;
    /**
     * Notified in release, so any thread waiting on it wakes.
     */
    final Object loadLock = new Object();

    /**
     * Wraps the current MediaPlayer. Its ended and idle listeners are set in prepare, and
     * setPlayer swaps the clip it controls.
     */
    ExoPlayerController mediaPlayer;
    MediaPlayer videoPlayer;
    MediaPlayer audioPlayer;
    // redrawn once a second while a clip plays; set when the GPU view hands its renderer over
    public VideoSurfaceRenderer surfaceRenderer;
    SurfaceTexture renderSurface;
    private InputRes videoRes;

    SlideResourceManager resourceManager;
    PlayStateListener playStateListener;
    private VideoPlayCallBack videoPlayCallBack;

    /**
     * Cleared by pause, stop, reset and the end of the timeline. The timing loops check it at
     * every step, so they end within one step.
     */
    volatile boolean isRunning = false;
    /**
     * True while a worker loop for an image or a transition may run. Clearing it ends that loop
     * without stopping playback, which is what seekTo does.
     */
    volatile boolean isImagePlayThreadRunning = false;
    /**
     * isSeekingToMs stays true from a queued seek until the worker finishes it. lastSeekToMs holds
     * the newest target, so the worker can tell whether another request came in while it was
     * drawing.
     */
    volatile boolean isSeekingToMs = false;
    volatile int lastSeekToMs = -100;
    boolean playerPaused = false;
    PlayMode playMode = PlayMode.Play_Normal;
    /**
     * With autoSwitch false, an image that finishes its body posts a pause check instead of moving
     * on to its transition.
     */
    boolean autoPlayNext = true;
    boolean autoSwitch = true;
    /**
     * Once set, switchToNextRes returns at once, so the end of the timeline is handled only once.
     */
    boolean switchPending = false;

    /**
     * The position shared by the UI and worker threads; curPlayMs counts from the start of the
     * timeline.
     */
    volatile int curPlayIndex = 0;
    volatile int curPlayMs = 0;
    /**
     * The wall-clock time and the offset into the item at the moment the current item started.
     * playImage takes elapsed time as now minus (resStartTime - resOffsetMs).
     */
    private volatile long resStartTime = 0;
    private int resOffsetMs = 0;
    // raised whenever another item or transition starts, so an older timing loop stops
    private volatile int playGeneration = 0;

    /**
     * The open clip's cut range in the file's own time; when no cut end is set, videoEndMs falls
     * back to the clip's duration.
     */
    int videoStartMs = 0;
    int videoEndMs = 0;
    long videoPlayTimeBak = 0;
    boolean videoPlayerReady = false;
    final Runnable videoPlayRunnable = new VideoPlayRunnable(this);
    final Runnable videoProgressRunnable = new ProgressTickTask(this);
    /**
     * Gates the progress tick; stopVideoPlay clears it before removing the posted ticks.
     */
    volatile boolean videoProgressRunning = false;
    private final CompletionListener completionListener = new CompletionListener(this);

    String audioPath = null;
    private int audioStartTime = 0;
    /**
     * -1 means no cut end. audioDuration -1 means the length is unknown, and if both are unset
     * playAudio neither loops nor stops the music.
     */
    private int audioEndTime = -1;
    float audioVolume = 1.0f;
    private float videoVolume = 1.0f;
    int audioDuration = -1;
    private boolean cycleAudio = true;
    private boolean muted = false;

    private int showWidth = 720;
    private int showHeight = 720;
    private int outputWidth = 720;
    private int outputHeight = 720;
    private int fitState = 3;
    private int blurSize = 16;
    private boolean blurEnabled = true;
    /**
     * Opaque black.
     */
    private int bgColor = 0xff000000;

    private GPUImageFilterGroup filterGroup;
    private TransitionFilter2 transFilter;
    private FunctionFilter funcFilter;
    private TrackFilterManager magicFingerManager;
    private final List<GPUImageFilter> magicFilters = new ArrayList<>();
    private SpecialEffectResList specialEffectShowManager;
    private List<FunctionFilter> effectFilters = new ArrayList<>();
    /** The effects behind effectFilters, in the same order. */
    private List<SpecialEffectRes> effectResList = new ArrayList<>();
    /** Export: the filters held in the editor, made again from their helpers. */
    private final List<FunctionFilter> heldFilters = new ArrayList<>();
    /**
     * The size of the effect list when effectFilters was last built; -1 forces a rebuild on the
     * next updateEffects.
     */
    private int effectCount;
    private MediaInfo mediaInfo;

    public PlayControl(Context context) {
        this(context, false);
    }

    /**
     * In export mode no video or audio player is opened, and setInputOperator queues nothing on
     * the worker; the exporter sets the time and item itself.
     */
    public PlayControl(Context context, boolean exportMode) {
        this.context = context;
        this.isSaving = exportMode;
    }

    /**
     * Starts the worker thread that times images and transitions and runs seeks.
     */
    public void prepare() {
        // Repeated calls do nothing until release clears subThread; after that, prepare starts a
        // fresh worker.
        if (subThread != null) {
            return;
        }
        subThread = new HandlerThread("PlayControl") {
            @Override
            public void run() {
                // Message 4097 ends the loop by throwing; the thread then ends quietly.
                try {
                    super.run();
                } catch (RuntimeException e) {
                    Log.i(TAG, "sub thread end: " + e.getMessage());
                }
            }
        };
        subThread.start();
        // getLooper waits until the started thread has its looper, so this handler runs its
        // messages on the worker.
        subHandler = new SubThreadHandler(this, subThread.getLooper());
        mediaPlayer = new ExoPlayerController();
        // The controller reports a clip's end to completionListener and an idle player to
        // SetPausedCallback.
        mediaPlayer.setEndedListener(completionListener);
        mediaPlayer.setIdleListener(new SetPausedCallback(this));
    }

    // ---------------------------------------------------------------- timeline

    public void setInputOperator(SlideResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        // Cleared so that getMediaInfo reads the first item of the new list.
        this.mediaInfo = null;
        if (resourceManager != null) {
            resourceManager.updateTotalDuration();
            resourceManager.setScreenSize(showWidth, showHeight);
        }
        curPlayIndex = 0;
        curPlayMs = 0;
        // In the preview, message 4096 reaches the worker before a seek to 0, which then shows the
        // first frame.
        if (!isSaving && subHandler != null) {
            subHandler.sendEmptyMessage(4096);
            seekTo(0);
        }
    }

    public SlideResourceManager getInputOperator() {
        return resourceManager;
    }

    /**
     * Plays a single item: the timeline becomes this one resource.
     */
    public void setInputRes(InputRes res) {
        // A null res gives an empty timeline, on which resume and seeks do nothing.
        List<InputRes> list = new ArrayList<>();
        if (res != null) {
            list.add(res);
        }
        setInputOperator(new SlideResourceManager(list));
    }

    public int getTotalTimeMs() {
        // Recomputed on every call, so edits to the items show up at once.
        return resourceManager != null ? resourceManager.updateTotalDuration() : 0;
    }

    public int getCurPlayIndex() {
        return curPlayIndex;
    }

    public int getCurPlayMs() {
        return curPlayMs;
    }

    public boolean isPlaying() {
        return isRunning;
    }

    /**
     * Start of an item on the timeline: the sum of the earlier items' show times.
     */
    private int startMsOf(int index) {
        // Linear in index, and it runs on every tick. With items of 3000 and 2000 ms, startMsOf(2)
        // = 5000; a null entry counts as zero length.
        int ms = 0;
        for (int i = 0; i < index; i++) {
            InputRes res = resourceManager.findResAt(i);
            if (res != null) {
                ms += res.updateTotalMs();
            }
        }
        return ms;
    }

    /**
     * Length of an item without the transition at its end.
     */
    private static int bodyMsOf(InputRes res) {
        return res.updateTotalMs() - res.getTransTime();
    }

    /**
     * Returns the first item whose end is past timeMs, so a time exactly on a boundary belongs to
     * the next item. With items of 3000 and 2000 ms, 2999 gives 0, 3000 gives 1, and anything at
     * or past 5000 gives the last index. An empty list gives -1.
     */
    private int indexAt(int timeMs) {
        int count = resourceManager.getResCount();
        int start = 0;
        for (int i = 0; i < count; i++) {
            InputRes res = resourceManager.findResAt(i);
            if (res != null) {
                start += res.updateTotalMs();
                if (timeMs < start) {
                    return i;
                }
            }
        }
        return count - 1;
    }

    public MediaInfo getMediaInfo() {
        if (mediaInfo == null && resourceManager != null) {
            InputRes res = resourceManager.findResAt(0);
            // Built only when the first item is a video (resType 0), and cached until
            // setInputOperator.
            if (res != null && res.resType == 0 && res.filePath != null) {
                mediaInfo = new MediaInfo(res.filePath);
            }
        }
        return mediaInfo;
    }

    // ---------------------------------------------------------------- play state

    /**
     * Play/pause toggle of the preview button.
     */
    public void start() {
        if (isRunning) {
            pause();
        } else {
            resume();
        }
    }

    public void resume() {
        if (isRunning || resourceManager == null || resourceManager.getResCount() == 0) {
            return;
        }
        // Being within 50 ms of the end counts as finished, so play restarts from 0 instead of
        // ending at once.
        if (curPlayMs >= getTotalTimeMs() - 50) {
            curPlayIndex = 0;
            curPlayMs = 0;
        }
        isRunning = true;
        // Resuming always returns to normal play with automatic switching, undoing the
        // frame-by-frame mode of a seek drag.
        playMode = PlayMode.Play_Normal;
        autoPlayNext = true;
        autoSwitch = true;
        int index = indexAt(curPlayMs);
        // Converts the timeline time to an item and an offset: 4000 ms over items of 3000 and 2000
        // ms gives index 1 with offset 1000.
        playResAt(index, curPlayMs - startMsOf(index));
        playAudio();
        uiHandler.post(new StartPlayingTask(this));
    }

    public void pause() {
        // The pause notice is posted only when the engine was running, so repeated pauses tell the
        // UI once.
        boolean wasRunning = isRunning;
        isRunning = false;
        isImagePlayThreadRunning = false;
        // stopVideoPlay keeps the clip open, so a later resume seeks within it without opening the
        // file again.
        stopVideoPlay();
        if (audioPlayer != null) {
            try {
                audioPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (wasRunning) {
            uiHandler.post(new PausePlayerTask(this));
        }
    }

    public void stop() {
        isRunning = false;
        isImagePlayThreadRunning = false;
        stopVideo();
        stopAudio();
        // Unlike pause, stop also returns the position to the start.
        curPlayIndex = 0;
        curPlayMs = 0;
        uiHandler.post(new StopPlayerTask(this));
    }

    /**
     * Undo of the magic bars: drops the newest stroke (an emptied layer leaves the chain) and replays.
     */
    public void reset() {
        // List.remove(null) changes nothing, and magicFilters never holds null, so a missing
        // manager or a layer that still has strokes leaves the chain as it is.
        magicFilters.remove(magicFingerManager != null ? magicFingerManager.removeLastTrack() : null);
        isRunning = false;
        isImagePlayThreadRunning = false;
        // The restart runs on the UI thread, after the running flags have been cleared here.
        uiHandler.post(new PlayRestartRunnable(this));
    }

    /**
     * A seek bar drag begins: playback stops and each seek shows one frame.
     */
    public void seekStart() {
        if (isRunning) {
            pause();
        }
        playMode = PlayMode.Play_One_Frame;
    }

    public void seekTo(int timeMs) {
        if (subHandler == null) {
            return;
        }
        // lastSeekToMs keeps even a negative target, but curPlayMs moves only for one that is not
        // negative.
        lastSeekToMs = timeMs;
        if (timeMs >= 0) {
            curPlayMs = timeMs;
        }
        if (isRunning) {
            // frees the worker from the image or transition loop
            isImagePlayThreadRunning = false;
        }
        // While one frame is being drawn during playback, later requests only move the target.
        if (isRunning && playMode == PlayMode.Play_One_Frame && isSeekingToMs) {
            return;
        }
        isSeekingToMs = true;
        // Any seek still queued is dropped, so during a fast drag the worker runs only the newest
        // one.
        subHandler.removeMessages(256);
        subHandler.obtainMessage(256, new SeekRequest(timeMs, playMode == PlayMode.Play_One_Frame ? 1 : 0)).sendToTarget();
    }

    /**
     * Runs on the worker thread: moves to the item at timeMs and shows that frame. Mode 0 goes on
     * playing when the engine was running.
     */
    void seekToMs(int timeMs, int seekMode) {
        if (resourceManager == null || resourceManager.getResCount() == 0) {
            isSeekingToMs = false;
            return;
        }
        // Clamped to 0..total. A target equal to the total resolves through indexAt to the last
        // item, with an offset equal to that item's full length.
        int total = getTotalTimeMs();
        if (timeMs < 0) {
            timeMs = 0;
        }
        if (timeMs > total) {
            timeMs = total;
        }
        // Mode 1 never resumes, even while playing.
        boolean running = isRunning && seekMode == 0;
        int index = indexAt(timeMs);
        int offset = timeMs - startMsOf(index);
        curPlayMs = timeMs;
        if (running) {
            isImagePlayThreadRunning = false;
            stopVideoPlay();
            playResAt(index, offset);
            playAudio();
        } else {
            showFrame(index, offset);
            uiHandler.post(new TimeUpdateTask(this));
        }
        // While playing in one-frame mode, if a newer target came in during this draw,
        // SeekToFrameTask follows it up. Otherwise the flag is cleared, which lets seekTo queue
        // again.
        if (isRunning && seekMode == 1 && lastSeekToMs != timeMs) {
            uiHandler.post(new SeekToFrameTask(this));
        } else {
            isSeekingToMs = false;
        }
    }

    /**
     * Shows one still frame of an item without playing.
     */
    private void showFrame(int index, int offsetMs) {
        InputRes res = resourceManager.findResAt(index);
        if (res == null) {
            return;
        }
        curPlayIndex = index;
        resOffsetMs = offsetMs;
        applyResLayout(res);
        if (res.resType == 0) {
            openVideo(res);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // The seek is in the file's time: the cut start plus the offset.
                mediaPlayer.seekTo(res.cutStartTimeMs + offsetMs);
            }
            // A video frame gets the item's colour filter; showImage builds its chain without it.
            setFilter(buildFilterGroup(res, true));
        } else {
            showImage(res);
        }
        if (playStateListener != null) {
            playStateListener.onRequestRender();
        }
    }

    /**
     * Plays the item at index from offsetMs; -1 means from its start.
     */
    void playResAt(int index, int offsetMs) {
        if (resourceManager == null) {
            return;
        }
        InputRes res = resourceManager.findResAt(index);
        if (res == null) {
            return;
        }
        // A negative offset such as -1 starts the item at 0.
        if (offsetMs < 0) {
            offsetMs = 0;
        }
        curPlayIndex = index;
        resOffsetMs = offsetMs;
        // Stamps the start and raises the generation, so an image or transition loop still running
        // for the previous item exits at its next check.
        resStartTime = System.currentTimeMillis();
        playGeneration++;
        curPlayMs = startMsOf(index) + offsetMs;
        applyResLayout(res);
        // The case is chosen by offset. A video inside its body plays in the player, and an image
        // inside its body is timed on the worker (257). Any item past its body goes to its
        // transition (258). A 3000 ms item with a 500 ms transition has a body of 2500, so offset
        // 2600 starts the transition.
        if (res.resType == 0 && offsetMs < bodyMsOf(res)) {
            isImagePlayThreadRunning = false;
            openVideo(res);
            setFilter(buildFilterGroup(res, true));
            // With no player (the open failed, or export mode), nothing is started and
            // CheckPausePlayRunnable is posted instead.
            if (videoPlayer == null) {
                uiHandler.post(new CheckPausePlayRunnable(this));
                return;
            }
            playerPaused = false;
            if (offsetMs > 0) {
                // A clip cut at 10000 ms and resumed 1500 ms in seeks to 11500.
                mediaPlayer.seekTo(videoStartMs + offsetMs);
                mediaPlayer.play();
            } else {
                uiHandler.post(new StartVideoPlayerRunnable(this));
            }
            // The progress tick reads the player's position every 40 ms; videoPlayRunnable is
            // posted alongside it.
            startVideoProgress();
            uiHandler.post(videoPlayRunnable);
        } else if (offsetMs < bodyMsOf(res)) {
            stopVideo();
            isImagePlayThreadRunning = true;
            subHandler.sendEmptyMessage(257);
        } else {
            startTrans();
        }
    }

    /**
     * Called by the video tick when the player is idle: plays the current item again.
     */
    void startPlay() {
        if (!isRunning || resourceManager == null) {
            return;
        }
        // Restarts from the offset that matches curPlayMs rather than from the item's start.
        playResAt(curPlayIndex, curPlayMs - startMsOf(curPlayIndex));
    }

    void stopPlay() {
        pause();
    }

    void resetPlayState() {
        isImagePlayThreadRunning = false;
        playMode = PlayMode.Play_Normal;
        curPlayIndex = 0;
        curPlayMs = 0;
        resOffsetMs = 0;
        if (resourceManager != null && subHandler != null) {
            // Queues a one-frame seek to 0, which redraws the first item without playing.
            subHandler.obtainMessage(256, new SeekRequest(0, 1)).sendToTarget();
        }
    }

    void resetPlayer() {
        stopVideo();
        if (videoPlayer != null) {
            // The controller is detached before the MediaPlayer is released, so it no longer
            // refers to the released player.
            mediaPlayer.setPlayer(null);
            videoPlayer.release();
            videoPlayer = null;
        }
        // Clearing videoRes makes the next openVideo create a new player, even for the same item.
        videoRes = null;
        videoPlayerReady = false;
    }

    /**
     * Draws the current item again, e.g. after a layout or filter change.
     */
    void refreshPlayback() {
        if (!isRunning) {
            if (subHandler != null) {
                // While stopped, the redraw is a one-frame seek to the current time.
                subHandler.obtainMessage(256, new SeekRequest(curPlayMs, 1)).sendToTarget();
            }
            return;
        }
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        // During a transition the transition chain is kept. Otherwise the current item's chain is
        // rebuilt, with the colour filter only for a video.
        if (res != null && transFilter == null) {
            setFilter(buildFilterGroup(res, res.resType == 0));
        }
        if (playStateListener != null) {
            playStateListener.onRequestRender();
        }
    }

    void playNextImage() {
        switchToNextRes(System.currentTimeMillis());
    }

    /**
     * Moves to the item after the current one; past the last item the timeline ends.
     */
    void switchToNextRes(long switchTime) {
        if (switchPending || resourceManager == null) {
            return;
        }
        // Clearing transFilter first means a finished transition no longer receives progress.
        transFilter = null;
        int next = curPlayIndex + 1;
        if (next >= resourceManager.getResCount()) {
            // Past the last item, playback stops, the position is pinned to the total, and
            // PlayNextRunnable reports the end on the UI thread.
            switchPending = true;
            isRunning = false;
            isImagePlayThreadRunning = false;
            stopVideo();
            stopAudio();
            curPlayMs = getTotalTimeMs();
            uiHandler.post(new PlayNextRunnable(this));
            return;
        }
        // If the engine was paused in the meantime, the switch is dropped.
        if (!isRunning) {
            return;
        }
        playResAt(next, 0);
        // switchTime replaces the stamp that playResAt took, so the image loop counts the next
        // item's time from the switch.
        resStartTime = switchTime;
    }

    /**
     * End of a video that has a transition: the transition starts from its last frame.
     */
    void switchPlayTrans() {
        stopVideoPlay();
        startTrans();
    }

    void startTrans() {
        if (subHandler != null) {
            // Raising the generation stops the item's own loop before message 258 runs.
            playGeneration++;
            isImagePlayThreadRunning = true;
            subHandler.sendEmptyMessage(258);
        }
    }

    // ---------------------------------------------------------------- worker thread

    private void showImage(InputRes res) {
        Bitmap bitmap = resourceManager.loadBitmap(context, res);
        if (videoPlayCallBack != null) {
            // Stills are drawn unrotated; the rotation and flip of a video are reset.
            videoPlayCallBack.setRotationAndFlip(0, false, false);
            videoPlayCallBack.setFrameBitmap(bitmap);
        }
        setFilter(buildFilterGroup(res, false));
    }

    /**
     * Message 257: shows the current image and times its body, then hands over to the transition
     * or the next item.
     */
    void playImage() {
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        if (res == null) {
            uiHandler.post(new ImagePauseRunnable(this));
            return;
        }
        // A later playResAt or startTrans changes the generation, and this loop then returns
        // without switching.
        int gen = playGeneration;
        showImage(res);
        int start = startMsOf(curPlayIndex);
        int bodyMs = bodyMsOf(res);
        // counted from the switch, so the time the frame took to load is part of the image's time
        long begin = resStartTime - resOffsetMs;
        // Playback resumes at the offset, so a seek 1200 ms into a 2500 ms body starts with
        // elapsed at 1200.
        int elapsed = resOffsetMs;
        while (isRunning && isImagePlayThreadRunning && gen == playGeneration && elapsed < bodyMs) {
            notifyPlayTime(start + elapsed);
            if (playStateListener != null) {
                playStateListener.onRequestRender();
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                uiHandler.post(new ImagePauseThirdRunnable(this));
                return;
            }
            // Elapsed time is read from the wall clock rather than counted in steps, so slow steps
            // do not stretch the image's time.
            elapsed = (int) (System.currentTimeMillis() - begin);
        }
        if (isRunning && isImagePlayThreadRunning && gen == playGeneration) {
            // Marks the body as done, so playTrans starts at offset 0 of the transition.
            resOffsetMs = bodyMs;
            uiHandler.post(autoSwitch ? new ImageTransRunnable(this) : new ImagePauseCheckRunnable(this));
        }
    }

    /**
     * Message 258: blends the current item into the next over the transition time.
     */
    void playTrans() {
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        InputRes next = resourceManager != null ? resourceManager.findResAt(curPlayIndex + 1) : null;
        // With no next item or no transition time, the engine moves straight on to the next item.
        if (res == null || next == null || res.getTransTime() <= 0) {
            uiHandler.post(new SlideAdvanceRunnable(this));
            return;
        }
        // If the transition cannot be prepared (no next item, no style, the none style or a
        // missing frame), playback pauses.
        if (!prepareTransition()) {
            uiHandler.post(new PausePlayRunnable(this));
            return;
        }
        int gen = playGeneration;
        // The timeline time where the transition starts: the item's start plus its body.
        int start = startMsOf(curPlayIndex) + bodyMsOf(res);
        int transMs = res.getTransTime();
        int offset = resOffsetMs - bodyMsOf(res);
        // A seek into the transition starts partway through: with a body of 2500 and resOffsetMs
        // of 2800, the loop begins at elapsed 300.
        long begin = System.currentTimeMillis() - Math.max(offset, 0);
        int elapsed = Math.max(offset, 0);
        while (isRunning && isImagePlayThreadRunning && gen == playGeneration && elapsed < transMs) {
            // Progress goes from 0 up to just below 1; at 300 of 1000 ms it is 0.3.
            setProgress(elapsed * 1.0f / transMs, start + elapsed);
            if (playStateListener != null) {
                playStateListener.onRequestRender();
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                uiHandler.post(new PausePlayerLogTask(this));
                return;
            }
            elapsed = (int) (System.currentTimeMillis() - begin);
        }
        if (isRunning && isImagePlayThreadRunning && gen == playGeneration) {
            uiHandler.post(new SlideAdvanceRunnable(this));
        }
    }

    /**
     * Reports a timeline position to the view: time, sticker time and progress in percent.
     */
    private void notifyPlayTime(int timeMs) {
        curPlayMs = timeMs;
        if (specialEffectShowManager != null) {
            updateEffects(timeMs);
        }
        if (videoPlayCallBack != null) {
            videoPlayCallBack.notifyPlayTimeChanged(timeMs);
            videoPlayCallBack.updateStickerTime(timeMs);
            int total = getTotalTimeMs();
            // An integer percent: 2500 of 10000 ms gives 25, and an empty timeline gives 0.
            videoPlayCallBack.notifyProgress(total > 0 ? timeMs * 100 / total : 0);
        }
    }

    /**
     * Video progress tick: position from the player; at the cut end the clip counts as ended.
     */
    void updatePlayTime(long now) {
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        if (res == null) {
            return;
        }
        // For a still item, or once the video ticks have stopped, only the stored time is reported
        // again.
        if (res.resType != 0 || videoPlayer == null || !videoProgressRunning) {
            notifyPlayTime(curPlayMs);
            return;
        }
        int pos = videoPlayer.getCurrentPosition();
        // The position within the cut: the player at 11500 with a cut start of 10000 gives offset
        // 1500, and a position before the cut start counts as 0.
        int offset = pos - videoStartMs;
        if (offset < 0) {
            offset = 0;
        }
        notifyPlayTime(startMsOf(curPlayIndex) + offset);
        if (videoProgressRunning && isRunning) {
            // the player may stop a few ms short of the clip's end
            if (pos + 50 >= videoEndMs) {
                // The clip is counted as ended without waiting for the player, and the tick chain
                // ends here.
                completionListener.onEnded();
            } else {
                // Otherwise the tick posts itself again every 40 ms.
                uiHandler.postDelayed(videoProgressRunnable, FRAME_MS);
            }
        }
    }

    // ---------------------------------------------------------------- video

    /**
     * Asks the view for the SurfaceTexture (its GL thread calls back onSurfaceTextureCreated) and
     * opens the clip in ExoPlayer.
     */
    private void openVideo(InputRes res) {
        // In export mode frames come from the exporter, so no player is opened.
        if (isSaving) {
            return;
        }
        if (renderSurface == null && videoPlayCallBack != null) {
            videoPlayCallBack.onSurfaceReady(true);
        }
        videoStartMs = (int) res.cutStartTimeMs;
        // A negative cut end means the clip is uncut and runs to durationMs.
        videoEndMs = (int) (res.cutEndTimeMs >= 0 ? res.cutEndTimeMs : res.durationMs);
        if (videoPlayCallBack != null) {
            videoPlayCallBack.setVideoSize(res.videoWidth, res.videoHeight);
            videoPlayCallBack.setRotationAndFlip(res.videoRotation + res.userRotation, res.isFlipHorizontal, res.isFlipVertical);
            videoPlayCallBack.setRenderEnabled(true);
        }
        // The same item with its player still open keeps that player and only has its volume
        // applied again, so a replay or a frame seek does not reopen the file.
        if (videoPlayer != null && videoRes == res) {
            applyVideoVolume();
            return;
        }
        resetPlayer();
        try {
            videoPlayer = new MediaPlayer();
            videoPlayer.setDataSource(res.filePath);
            // If there is no surface yet, onSurfaceTextureCreated attaches one later.
            if (renderSurface != null) {
                videoPlayer.setSurface(new Surface(renderSurface));
            }
            videoPlayer.prepare();
            mediaPlayer.setPlayer(new SimpleExoPlayer(videoPlayer));
            // A cut end that is not after the start, for example durationMs of 0, falls back to
            // the player's own duration.
            if (videoEndMs <= videoStartMs) {
                videoEndMs = videoPlayer.getDuration();
            }
            videoRes = res;
            videoPlayerReady = true;
            applyVideoVolume();
        } catch (Exception e) {
            // On failure no player is kept and the error text goes to the view; playResAt then
            // finds videoPlayer null.
            e.printStackTrace();
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            videoPlayer = null;
            mediaPlayer.setPlayer(null);
            if (videoPlayCallBack != null) {
                videoPlayCallBack.showMessage(e.getMessage());
            }
        }
    }

    private void applyVideoVolume() {
        if (mediaPlayer != null && videoRes != null) {
            boolean off = muted;
            mediaPlayer.setVolume(off ? 0.0f : videoVolume);
        }
    }

    void startVideoProgress() {
        videoProgressRunning = true;
        // Removing the old tick first keeps a single tick chain when this is called again.
        uiHandler.removeCallbacks(videoProgressRunnable);
        uiHandler.postDelayed(videoProgressRunnable, FRAME_MS);
    }

    /**
     * Re-posts the video tick; immediate skips the frame delay.
     */
    void postVideoPlay(boolean immediate) {
        uiHandler.removeCallbacks(videoPlayRunnable);
        uiHandler.postDelayed(videoPlayRunnable, immediate ? 0 : FRAME_MS);
    }

    /**
     * Stops the video ticks and pauses the player, keeping the clip open.
     */
    void stopVideoPlay() {
        videoProgressRunning = false;
        uiHandler.removeCallbacks(videoProgressRunnable);
        uiHandler.removeCallbacks(videoPlayRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    void stopVideo() {
        stopVideoPlay();
        // Also marks the player as paused; playResAt clears the mark when a clip starts.
        playerPaused = true;
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        this.renderSurface = surfaceTexture;
        // A player opened before the surface existed gets the surface now.
        if (videoPlayer != null) {
            videoPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (playStateListener != null) {
            playStateListener.onRequestRender();
        }
        // A frame of a clip that is no longer current must not keep the player going.
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        if (isRunning && (res == null || res.resType != 0)) {
            uiHandler.post(res == null ? new SurfaceFramePauseRunnable(this) : new SurfaceFramePauseRunnable2(this));
        }
    }

    // ---------------------------------------------------------------- audio

    public void setAudio(String path, int startMs, int endMs) {
        // Each new track gets a fresh player, and its length goes back to unknown.
        stopAudio();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        audioPath = path;
        audioStartTime = startMs;
        audioEndTime = endMs;
        audioDuration = -1;
        // While playing, the music restarts at the position for the current time.
        if (isRunning) {
            playAudio();
        }
    }

    /**
     * Music position for the current timeline time: from the audio start, looping over the chosen
     * range when cycling.
     */
    private void playAudio() {
        if (audioPath == null || isSaving) {
            return;
        }
        // Music time follows the timeline. With start 5000, end 35000 and curPlayMs 40000, pos is
        // 45000, which is at or past the end, so cycling gives 5000 + 40000 % 30000 = 15000;
        // without cycling the music stops.
        int pos = audioStartTime + curPlayMs;
        int end = audioEndTime > audioStartTime ? audioEndTime : audioDuration;
        if (end > audioStartTime && pos >= end) {
            if (!cycleAudio) {
                stopAudio();
                return;
            }
            pos = audioStartTime + (pos - audioStartTime) % (end - audioStartTime);
        }
        // The audio player is started on the UI thread.
        uiHandler.post(new PlayAudioRunnable(this, audioPath, pos));
    }

    void stopAudio() {
        if (audioPlayer != null) {
            try {
                audioPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getAudioStartTime() {
        return audioStartTime;
    }

    public void setAudioStartTime(int startMs) {
        audioStartTime = startMs;
    }

    public int getAudioEndTime() {
        return audioEndTime;
    }

    public void setAudioEndTime(int endMs) {
        audioEndTime = endMs;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float volume) {
        audioVolume = volume;
        if (audioPlayer != null) {
            // The same volume goes to both channels.
            audioPlayer.setVolume(volume, volume);
        }
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVideoVolume();
    }

    public void setCycleAudio(boolean cycleAudio) {
        this.cycleAudio = cycleAudio;
    }

    /**
     * The volumes of the videos' sound and of the music, in percent (the editors' volume bars).
     */
    public void setCutRange(int videoPercent, int musicPercent) {
        // For example, 50 and 80 give a video volume of 0.5 and a music volume of 0.8.
        videoVolume = videoPercent / 100f;
        applyVideoVolume();
        setAudioVolume(musicPercent / 100f);
    }

    // ---------------------------------------------------------------- layout

    public void setShowSize(int width, int height) {
        showWidth = width;
        showHeight = height;
        // frames are decoded at the size they are shown
        if (resourceManager != null) {
            resourceManager.setScreenSize(width, height);
        }
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setFitState(int fitState) {
        this.fitState = fitState;
    }

    public void setBlur(int blurSize, boolean enabled) {
        this.blurSize = blurSize;
        this.blurEnabled = enabled;
    }

    /**
     * A colour picked for the background replaces the blur behind the frames.
     */
    public void setBgColor(int color, boolean refresh) {
        bgColor = color;
        blurEnabled = false;
        if (refresh) {
            refreshLayout();
        }
    }

    /**
     * Unlike setBgColor, this keeps the blur setting and writes nothing into the items; only the
     * view's background changes.
     */
    public void setBackgroundColor(int color) {
        bgColor = color;
        if (videoPlayCallBack != null) {
            videoPlayCallBack.applyBackgroundColor(color);
        }
    }

    /**
     * Writes the layout into every item, so cached frames and the export use it, and redraws.
     */
    public void refreshLayout() {
        if (resourceManager != null && resourceManager.getResList() != null) {
            for (InputRes res : resourceManager.getResList()) {
                res.mFitState = fitState;
                res.blurSize = blurSize;
                res.setBlurBg(blurEnabled);
                res.setBgColor(bgColor);
            }
        }
        if (videoPlayCallBack != null) {
            videoPlayCallBack.setScaleMode(fitState);
            videoPlayCallBack.enableAutoClean();
        }
        // The redraw is posted, so it runs on the UI thread after the items have been updated.
        uiHandler.post(new PlaybackRefreshRunnable(this));
    }

    private void applyResLayout(InputRes res) {
        if (videoPlayCallBack != null) {
            // Each item carries its own fit and colour, and these are applied whenever that item
            // is shown.
            videoPlayCallBack.setScaleMode(res.mFitState);
            videoPlayCallBack.applyBackgroundColor(res.getBgColor());
        }
    }

    // ---------------------------------------------------------------- filters

    /**
     * The filter chain of one item: its colour filter (video only; image frames come from the
     * cache with the filter applied), the function filter, the timed special effects, the filters
     * held in the editor (export) and the magic finger strokes.
     */
    private GPUImageFilterGroup buildFilterGroup(InputRes res, boolean withResFilter) {
        List<GPUImageFilter> filters = new ArrayList<>();
        // A plain GPUImageFilter always comes first, so the group is never empty and the input
        // passes through unchanged when nothing else applies.
        filters.add(new GPUImageFilter());
        if (withResFilter && res.mFilterRes != null && res.mFilterRes.getFilterType() != GPUFilterType.NOFILTER) {
            filters.add(FilterFactory.createFilter(context, res.mFilterRes.getFilterType()));
        }
        if (funcFilter != null) {
            filters.add(funcFilter);
        }
        // The same filter instances go into every item's chain, and this order (effects, held
        // filters, strokes) is the order they apply in.
        filters.addAll(effectFilters);
        filters.addAll(heldFilters);
        filters.addAll(magicFilters);
        return new GPUImageFilterGroup(filters);
    }

    private void setFilter(GPUImageFilterGroup group) {
        filterGroup = group;
        if (videoPlayCallBack != null) {
            videoPlayCallBack.setFilterNoRecycle(group);
        }
    }

    public GPUImageFilterGroup getFilterGroup() {
        return filterGroup;
    }

    public void setFuncFilter(FunctionFilter funcFilter) {
        this.funcFilter = funcFilter;
        // A refresh is posted so the current chain picks up the new filter.
        uiHandler.post(new PlaybackRefreshTaskRunnable(this));
    }

    public void clearFilter() {
        funcFilter = null;
        effectFilters.clear();
        // -1 makes updateEffects rebuild effectFilters even when the list now has 0 effects.
        effectCount = -1;
        uiHandler.post(new PlaybackRefreshTaskRunnable(this));
    }

    public void setMagicFingerManager(TrackFilterManager manager) {
        magicFingerManager = manager;
    }

    public TrackFilterManager getMagicFingerManager() {
        return magicFingerManager;
    }

    public void setParticleTrack(ParticleTrack particleTrack) {
        if (magicFingerManager == null) {
            magicFingerManager = TrackFilterManager.getInstance();
        }
        MagicFingerFilter filter = magicFingerManager.addTrack(context, particleTrack);
        // addTrack may return a layer that already exists; the contains check keeps each layer in
        // magicFilters only once.
        if (filter != null && !magicFilters.contains(filter)) {
            magicFilters.add(filter);
            if (filterGroup != null) {
                // It is also added to the live group, so the stroke shows without a rebuild.
                filterGroup.addFilter(filter);
            }
        }
    }

    /**
     * Export: each filter held in the editor over its helper's span, made as the filter bar made
     * it (type 3 a curve read from its asset, else its filter type).
     */
    public void setFunctionFilterHelpers(List<FunctionFilterHelper> helpers) {
        // Appends to heldFilters, so each call adds its own set of filters.
        for (FunctionFilterHelper helper : helpers) {
            FunctionFilter filter = new FunctionFilter(helper.getResType() == 3
                    ? FilterOpBar.loadAssetFilter(context, helper.getImageName())
                    : FilterFactory.createFilter(context, helper.getFilterType()));
            filter.setStartTime(helper.getStartTime());
            filter.setEndTime(helper.getEndTime());
            // Held filters are part of every chain that buildFilterGroup and prepareTransition
            // make.
            heldFilters.add(filter);
        }
    }

    /**
     * Each special effect is shown between its start and end time.
     */
    public void setSpecialEffectShowManager(SpecialEffectResList list) {
        specialEffectShowManager = list;
        effectCount = -1;
        // Resetting the count forces an immediate rebuild for the new list at the current time.
        updateEffects(curPlayMs);
    }

    /**
     * The effect's filter, made once from the class that it names in app.filter.effect; null when
     * there is none.
     */
    public static GPUImageFilter createEffectFilter(SpecialEffectRes res) {
        if (res.getFilter() == null && res.getFilterClassName() != null) {
            try {
                // Reflection calls the class's no-argument constructor. A missing or unsuitable
                // class is logged and leaves the filter null, so that effect is skipped.
                res.setFilter((GPUImageFilter) Class.forName("app.filter.effect." + res.getFilterClassName()).newInstance());
            } catch (Exception e) {
                Log.e(TAG, "no effect filter " + res.getFilterClassName(), e);
            }
        }
        // The filter is cached on res, so later calls return the same instance.
        return res.getFilter();
    }

    public SpecialEffectResList getSpecialEffectShowManager() {
        return specialEffectShowManager;
    }

    /**
     * Effects that the bars added to or removed from the list get their filters; each is shown
     * from its start to its end fraction of the timeline.
     */
    public void updateEffects(int timeMs) {
        SpecialEffectResList list = specialEffectShowManager;
        int count = list != null ? list.size() : 0;
        // The rebuild is keyed on the list size alone; setSpecialEffectShowManager and clearFilter
        // force one by setting effectCount to -1.
        if (count != effectCount) {
            List<FunctionFilter> filters = new ArrayList<>();
            List<SpecialEffectRes> resList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                SpecialEffectRes res = list.get(i);
                if (res != null && createEffectFilter(res) != null) {
                    // Each effect's cached filter is wrapped in a new FunctionFilter that carries
                    // the timing.
                    filters.add(new FunctionFilter(res.getFilter()));
                    resList.add(res);
                }
            }
            // Both lists are replaced as a whole rather than edited in place. The loop below reads
            // local copies, so it always works on a matching pair.
            effectResList = resList;
            effectFilters = filters;
            effectCount = count;
            uiHandler.post(new PlaybackRefreshTaskRunnable(this));
        }
        List<FunctionFilter> filters = effectFilters;
        List<SpecialEffectRes> resList = effectResList;
        int total = getTotalTimeMs();
        for (int i = 0; i < filters.size() && i < resList.size(); i++) {
            // Positions are fractions of the timeline: 0.25 to 0.5 over 20000 ms shows the effect
            // from 5000 to 10000 ms.
            filters.get(i).setStartTime((int) (resList.get(i).getStartShowPosition() * total));
            filters.get(i).setEndTime((int) (resList.get(i).getEndShowPosition() * total));
            filters.get(i).setTime(timeMs);
        }
        if (funcFilter != null) {
            funcFilter.setTime(timeMs);
        }
        for (FunctionFilter filter : heldFilters) {
            filter.setTime(timeMs);
        }
        for (GPUImageFilter filter : magicFilters) {
            ((MagicFingerFilter) filter).setPlayPosition(timeMs);
        }
    }

    // ---------------------------------------------------------------- export

    public void setPlayTime(int timeMs) {
        curPlayMs = timeMs;
    }

    public void setResIndex(int index) {
        // The exporter moves to an item from its start, with no transition active.
        curPlayIndex = index;
        resOffsetMs = 0;
        transFilter = null;
    }

    /**
     * Export: the current still item's frame goes to the renderer, its filter chain becomes the
     * group. False when the frame cannot be had.
     */
    public boolean prepareImageRes() {
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        if (res == null) {
            return false;
        }
        Bitmap bitmap = resourceManager.loadBitmap(context, res);
        // A missing or recycled bitmap returns false and leaves the previous group in place.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (videoPlayCallBack != null) {
            videoPlayCallBack.setFrameBitmap(bitmap);
        }
        transFilter = null;
        filterGroup = buildFilterGroup(res, false);
        return true;
    }

    public void prepareVideoRes(InputRes res) {
        transFilter = null;
        // Only builds the chain with the colour filter; the exporter supplies the video frames
        // itself.
        filterGroup = buildFilterGroup(res, true);
    }

    /**
     * The transition of the current item: its last frame is the first input, the next item's
     * first frame the second; the style comes from the transition resource.
     */
    public boolean prepareTransition() {
        InputRes res = resourceManager != null ? resourceManager.findResAt(curPlayIndex) : null;
        InputRes next = resourceManager != null ? resourceManager.findResAt(curPlayIndex + 1) : null;
        // Returns false for the last item, a missing style or the none style, and the current
        // chain is then left unchanged.
        if (res == null || next == null || res.getTransRes() == null || res.getTransRes().getTransNameResId() == R.string.trans_none) {
            return false;
        }
        Bitmap from = resourceManager.loadBitmap(context, res);
        Bitmap to = resourceManager.loadBitmap(context, next);
        if (from == null || to == null) {
            return false;
        }
        // getReserve1 of the transition resource selects the style that TransitionFilter2 creates.
        TransitionFilter2 filter = TransitionFilter2.create(res.getTransRes().getReserve1());
        filter.setBgColor(res.getBgColor());
        filter.setBitmap(to);
        if (videoPlayCallBack != null) {
            videoPlayCallBack.setRotationAndFlip(0, false, false);
            videoPlayCallBack.setFrameBitmap(from);
        }
        transFilter = filter;
        // The transition filter takes the place of the plain first filter and of any colour
        // filter; the shared filters follow in the same order as in buildFilterGroup.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(filter);
        if (funcFilter != null) {
            filters.add(funcFilter);
        }
        filters.addAll(effectFilters);
        filters.addAll(heldFilters);
        filters.addAll(magicFilters);
        setFilter(new GPUImageFilterGroup(filters));
        return true;
    }

    /**
     * Progress within the current transition (0..1) and the timeline time for the timed filters.
     */
    public void setProgress(float progress, int timeMs) {
        curPlayMs = timeMs;
        if (transFilter != null) {
            transFilter.setTransPercent(progress);
        }
        updateEffects(timeMs);
        // In export the exporter owns the clock, so the view is not notified.
        if (!isSaving) {
            notifyPlayTime(timeMs);
        }
    }

    /**
     * Copies what the export needs from the preview: music, layout, effects and strokes.
     */
    public void fillOutputParam(VideoConvertParam param) {
        param.audioPath = audioPath;
        param.audioStartMs = audioStartTime;
        param.audioEndMs = audioEndTime;
        param.audioVolume = audioVolume;
        param.audioCycle = cycleAudio ? 1 : 0;
        param.audioTotalMSecs = audioDuration;
        param.fitState = fitState;
        // A disabled blur is exported as size 0.
        param.blurSize = blurEnabled ? blurSize : 0;
        param.bgColor = bgColor;
        param.outputWidth = outputWidth;
        param.outputHeight = outputHeight;
        if (resourceManager != null && resourceManager.getResList() != null) {
            // A new list of the same items: later changes to the list do not reach the export, but
            // changes to the items themselves do.
            param.mInputResAar = new ArrayList<>(resourceManager.getResList());
        }
        if (specialEffectShowManager != null) {
            // The effects are copied one by one, by index, into an ArrayList.
            ArrayList<SpecialEffectRes> effects = new ArrayList<>();
            for (int i = 0; i < specialEffectShowManager.size(); i++) {
                effects.add(specialEffectShowManager.get(i));
            }
            param.specialEffectLists = effects;
        }
        if (magicFingerManager != null) {
            param.mParticleTracks = magicFingerManager.getTracks();
        }
    }

    // ---------------------------------------------------------------- listeners and teardown

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setVideoPlayCallBack(VideoPlayCallBack callBack) {
        this.videoPlayCallBack = callBack;
    }

    /**
     * Frees the players and the surface but keeps the worker, so the engine can play again.
     */
    public void recycle() {
        pause();
        resetPlayer();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // releaseSurface is called only if a surface was actually created.
        if (videoPlayCallBack != null && renderSurface != null) {
            videoPlayCallBack.releaseSurface();
        }
        renderSurface = null;
    }

    public void release() {
        recycle();
        // Drops every pending UI task, including the video ticks and any posted runnables.
        uiHandler.removeCallbacksAndMessages(null);
        if (subHandler != null) {
            subHandler.removeCallbacksAndMessages(null);
            // Queued messages are removed first, so 4097 is the next message the worker handles
            // and ends its loop.
            subHandler.sendEmptyMessage(4097);
            // With the handler null, seekTo returns early and prepare can start a new worker.
            subHandler = null;
            subThread = null;
        }
        if (videoPlayCallBack != null) {
            videoPlayCallBack.stopRendering();
        }
        // Wakes any thread waiting on loadLock so it does not stay blocked after release.
        synchronized (loadLock) {
            loadLock.notifyAll();
        }
        Log.i(TAG, "release");
    }
}
