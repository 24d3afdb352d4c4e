/*
 * The setters store content, recompute totalDuration and reset sliceKey, so the next drawn frame
 * builds a new blend filter. startPlay, seekTo and refreshFrame change currentTime and seekVersion
 * and post work to the main-thread handler. PlayTask turns wall-clock time into a show position
 * and calls renderAt. renderAt picks the stage and the two pictures, rebuilds the filter when the
 * stretch changes, and reports to the listener. currentTime, seekVersion, isPlaying and playTask
 * are volatile because the UI thread and the drawing thread both touch them. In export mode,
 * runExport calls renderAt directly for each frame time instead.
 */
package org.cynefen.slideshow.view;

import com.cynefen.videoeditor.control.PlayControl;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cynefen.slideshow.save.VideoGif;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filter.effect.StickerFilter;
import app.filter.effect.TransitionFilter2;
import app.filter.gif.GifFilter;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.cynefen.slideshow.save.EncoderConfig;
import org.cynefen.slideshow.save.OnCropTextureRatioListener;
import org.cynefen.slideshow.save.VideoImage;
import org.cynefen.slideshow.theme.ThemeLayer;
import org.cynefen.slideshow.theme.ThemeRes;
import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.ImageLoader;
import org.cynefen.slideshow.utils.SlideImageLoader;
import org.cynefen.slideshow.utils.ThemeImageLoader;
import org.cynefen.slideshow.utils.VideoImageRes;

/**
 * Theme slideshow engine. The timeline is the theme head and its transition, the slides each
 * followed by their transition into the next, then the transition into the theme tail and the tail.
 * A PlayTask thread draws the frame of the current time through the listener; in export mode
 * runExport() draws every frame at the encoder's frame rate on the calling thread.
 */
public class PlayFlow {

    /**
     * The stages renderAt tells apart. playMode keeps the last one, so onTransitionChanged fires
     * only when a PLAY_TRANS stage is entered.
     */
    public enum PlayMode {
        PLAY_START,
        PLAY_START_TRANS,
        PLAY_NORMAL,
        PLAY_TRANS,
        PLAY_END,
        PLAY_END_TRANS
    }

    /**
     * seekTo restarts play only in PLAY_CONTINUOUSLY. load() turns PLAY_TRANS into loader code 4,
     * PLAY_ONE_FRAME into 1, and anything else into 12.
     */
    public enum LoadPlayMode {
        PLAY_CONTINUOUSLY,
        PLAY_ONE_FRAME,
        PLAY_TRANS
    }

    /**
     * Every method has an empty default, so a caller overrides only what it needs. The callbacks
     * made from renderAt run on whichever thread is drawing, the play thread or the export caller.
     */
    public interface PlayFlowListener {
        default void onReady() {
        }

        default void onLoadStart() {
        }

        default void onLoadFinish() {
        }

        default void onMusicPlay(int startMs, int durationMs, int progress, int max, String path, float leftVolume, float rightVolume) {
        }

        default void onPlayStart() {
        }

        default void onPlayPaused() {
        }

        default void onPlayEnd() {
        }

        default void onError(int code) {
        }

        default void onSeek(int time) {
        }

        default void onPositionChanged(int time) {
        }

        default void onPositionProgress(float ratio) {
        }

        default void onImageChanged(int position) {
        }

        default void onImagePrepared(int position) {
        }

        default void onBitmapChanged(Bitmap bitmap) {
        }

        default void onFilterChanged(GPUImageFilter filter) {
        }

        default void onRequestRender() {
        }

        default void onTransitionChanged(int zoomMode, int tranType, int tranLevel, int maxLevel, String simpleName, float startPosX, float startPosY) {
        }

        default void onRenderEnd() {
        }
    }

    private static final String TAG = "PlayFlow";

    final Context context;
    /**
     * Loads, music control and thread starts are posted here so they run on the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    PlayFlowListener listener;
    /**
     * In export mode, loadTheme waits on lock for up to 3000 ms. release notifies both locks so
     * that no waiter is left blocked.
     */
    final Object lock = new Object();
    final Object loadLock = new Object();
    ImageLoader imageLoader;
    List<VideoImageRes> imageResList;
    VideoImageRes currentRes;
    /**
     * Written by the play thread each frame and by the UI thread on a seek, hence volatile.
     */
    volatile int currentTime = 0;
    ThemeRes themeRes;
    /**
     * totalDuration is the sum of the head, head transition, slides, tail transition and tail,
     * kept up to date by computeDuration.
     */
    int totalDuration = 0;
    int headDuration = 0;
    int headTransDuration = 0;
    int tailDuration = 0;
    int tailTransDuration = 0;
    volatile boolean isPlaying = false;
    /**
     * Set by setExportMode and runExport. It makes loadTheme block, skips the preview and the
     * music, and makes renderAt hand over a bitmap on every frame.
     */
    boolean isSaving = false;
    volatile boolean threadRunning = false;
    LoadPlayMode loadPlayMode = LoadPlayMode.PLAY_ONE_FRAME;
    MediaPlayer musicPlayer;
    float musicVolume = 1.0f;

    private volatile boolean released = false;
    /**
     * Raised on every outside change of currentTime. PlayTask compares it each frame to rebase its
     * clock and seek the music again.
     */
    private volatile int seekVersion = 0;
    // the newest play thread; an older one stops drawing
    private volatile PlayTask playTask;
    private GPUImageFilterGroup filterGroup;
    private OnCropTextureRatioListener cropTextureRatioListener;
    private SpecialEffectResList specialEffects;
    /**
     * setSpecialEffectShowManager replaces this list as a whole rather than editing it, so the
     * drawing thread always iterates a complete list.
     */
    private volatile List<FunctionFilter> effectFilters = new ArrayList<>();
    private ArrayList<VideoImage> images;
    private StickerFilter stickerFilter;
    private GifFilter gifFilter;
    private String audioPath;
    private int audioStartTime = 0;
    private int audioEndTime = 0;
    private boolean cycleAudio = true;

    // the frame last drawn
    private PlayMode playMode;
    /**
     * Starts at -1 so the first drawn frame always reports onImageChanged.
     */
    private int imageIndex = -1;
    /**
     * MIN_VALUE means no filter has been built. Any key renderAt computes is -2 or more, so the
     * value forces prepareSliceFilter; the content setters reset it to force a rebuild.
     */
    private int sliceKey = Integer.MIN_VALUE;
    private TransitionFilter2 sliceFilter;
    private Bitmap sliceBitmap;
    /**
     * slideBitmap clears this whenever a slide was not in the cache, and runExport reports it at
     * the end.
     */
    private boolean allCropped = true;

    public PlayFlow(Context context, GPUImageFilterGroup filterGroup) {
        this.context = context;
        this.filterGroup = filterGroup;
    }

    public void setExportMode(boolean exportMode) {
        this.isSaving = exportMode;
    }

    public void setPlayFlowListener(PlayFlowListener listener) {
        this.listener = listener;
    }

    public void setOnCropTextureRatioListener(OnCropTextureRatioListener listener) {
        this.cropTextureRatioListener = listener;
    }

    public void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
    }

    // ---------------------------------------------------------------- content

    public void setImageResList(List<VideoImageRes> list) {
        imageResList = list;
        // The first slide becomes current. A null or empty list leaves currentRes null and shows
        // no preview.
        currentRes = list != null && list.size() > 0 ? list.get(0) : null;
        // The duration is updated before the preview is posted, because drawing relies on
        // totalDuration.
        computeDuration();
        if (imageLoader == null) {
            initImageLoader();
        }
        if (!isSaving && currentRes != null) {
            handler.post(new ShowFirstResTask(this));
        }
    }

    /**
     * A theme with a head plays it for startScale ms and blends into the slides over endScale; a
     * theme with a tail blends into it over endPercent and plays it for startPercent. Its music
     * plays under the slides.
     */
    public void setTheme(ThemeRes theme) {
        themeRes = theme;
        // The head counts only when isLooped is set, and the tail only when isMuted is set. A null
        // theme zeroes all four, so totalDuration covers the slides alone.
        headDuration = theme != null && theme.isLooped ? theme.startScale : 0;
        headTransDuration = theme != null && theme.isLooped ? theme.endScale : 0;
        tailDuration = theme != null && theme.isMuted ? theme.startPercent : 0;
        tailTransDuration = theme != null && theme.isMuted ? theme.endPercent : 0;
        audioPath = theme != null ? theme.musicPath : null;
        audioStartTime = 0;
        // The music window is 0..musicTime; playMusic wraps the position inside it.
        audioEndTime = theme != null ? theme.musicTime : 0;
        if (musicPlayer != null) {
            // The old player belongs to the previous theme's music and is dropped before the new
            // path is used.
            musicPlayer.release();
            musicPlayer = null;
        }
        computeDuration();
        if (theme != null && !isSaving) {
            loadTheme(true, false);
        }
    }

    public void setSpecialEffectShowManager(SpecialEffectResList list) {
        specialEffects = list;
        List<FunctionFilter> filters = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SpecialEffectRes res = list.get(i);
                // createEffectFilter serves only as a check here. The filter that is added wraps
                // res.getFilter().
                if (res != null && PlayControl.createEffectFilter(res) != null) {
                    // The window is a fraction of the whole show.
                    FunctionFilter filter = new FunctionFilter(res.getFilter());
                    // The positions are fractions of the current totalDuration: 0.25 and 0.5 of a
                    // 20000 ms show give 5000 to 10000 ms. Setting effects before the slides or
                    // theme leaves the windows based on the old duration.
                    filter.setStartTime((int) (res.getStartShowPosition() * totalDuration));
                    filter.setEndTime((int) (res.getEndShowPosition() * totalDuration));
                    filters.add(filter);
                }
            }
        }
        effectFilters = filters;
        // The next frame rebuilds the filter group, so the new effects are included.
        sliceKey = Integer.MIN_VALUE;
    }

    public void setImages(ArrayList<VideoImage> images) {
        this.images = images;
        // The sticker filter exists only while there are images; visibleImages reads the list on
        // every frame.
        stickerFilter = images != null && images.size() > 0 ? new StickerFilter() : null;
        sliceKey = Integer.MIN_VALUE;
    }

    public void setGifs(ArrayList<VideoGif> gifs) {
        if (gifs != null && gifs.size() > 0) {
            gifFilter = new GifFilter(context);
            gifFilter.setGifs(gifs);
        } else {
            gifFilter = null;
        }
        sliceKey = Integer.MIN_VALUE;
    }

    private void computeDuration() {
        int total = 0;
        if (imageResList != null && imageResList.size() > 0) {
            for (VideoImageRes res : imageResList) {
                // Each slide adds its show, last and transition times. The last slide's transition
                // is removed because nothing follows it. Two slides of 3000 + 500 + 1000 give 9000
                // - 1000 = 8000; a head of 2000 + 500 and a tail of 500 + 2000 bring the total to
                // 13000.
                total += res.getShowTimes() + res.getLastTime() + res.getTransTime();
            }
            total -= imageResList.get(imageResList.size() - 1).getTransTime();
        }
        totalDuration = total + headDuration + headTransDuration + tailTransDuration + tailDuration;
    }

    public int getDuration() {
        return totalDuration;
    }

    public int getCurPlayTimeMs() {
        return currentTime;
    }

    public void setCurPlayTimeMs(int timeMs) {
        currentTime = timeMs;
        seekVersion++;
    }

    public VideoImageRes getCurImageRes() {
        return currentRes;
    }

    public VideoImageRes getNextRes(VideoImageRes res) {
        if (imageResList == null || res == null) {
            return null;
        }
        int index = imageResList.indexOf(res);
        // The slide is found with indexOf. A slide that is last or not in the list has no next
        // slide and gives null.
        return index >= 0 && index + 1 < imageResList.size() ? imageResList.get(index + 1) : null;
    }

    /**
     * Timeline start of slide index, after the head.
     */
    private int slideStart(int index) {
        // This uses the same per-slide sum as computeDuration and renderAt, so their boundaries
        // agree. With a head of 2000 + 500 and a first slide of 4500, slideStart(1) is 7000.
        int ms = headDuration + headTransDuration;
        for (int i = 0; i < index; i++) {
            VideoImageRes res = imageResList.get(i);
            ms += res.getShowTimes() + res.getLastTime() + res.getTransTime();
        }
        return ms;
    }

    // ---------------------------------------------------------------- theme

    private String themeImagePath() {
        if (themeRes == null || themeRes.fileName == null) {
            return null;
        }
        // resSaveType 0 means fileName is used as it stands; otherwise it is joined under
        // localSdPath. The same string is the cache key that themeBitmap looks up.
        return themeRes.resSaveType == 0 ? themeRes.fileName : themeRes.localSdPath + File.separator + themeRes.fileName;
    }

    private List<ThemeLayer> themeLayers() {
        // There is at most one layer, built from the theme's fileName.
        List<ThemeLayer> layers = new ArrayList<>();
        if (themeRes != null && themeRes.fileName != null) {
            ThemeLayer layer = new ThemeLayer();
            layer.fileName = themeRes.fileName;
            layer.resType = 0;
            layers.add(layer);
        }
        return layers;
    }

    /**
     * Loads the theme image into the shared cache; with restart the play goes on once it is there.
     */
    public void loadTheme(boolean head, boolean restart) {
        if (themeRes == null) {
            return;
        }
        if (imageLoader == null) {
            initImageLoader();
        }
        List<ThemeLayer> layers = themeLayers();
        // Export must call this off the main thread. The posted ListLoadTask runs on the main
        // thread, and the wait ends on a notify, on release, or after 3000 ms.
        if (isSaving) {
            // export: the caller's thread waits for the load
            synchronized (lock) {
                handler.post(new ListLoadTask(this, layers, themeRes.resSaveType == 0, themeRes.localSdPath));
                try {
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "loadTheme interrupted");
                }
            }
            return;
        }
        // Outside export the load runs on its own, and ResLoadCallback gets the restart flag to
        // act on when it finishes.
        ThemeImageLoader loader = new ThemeImageLoader(context, layers, true, themeRes.title, themeRes.resSaveType == 0, themeRes.localSdPath);
        loader.setListener(new ResLoadCallback(this, restart));
        loader.start();
    }

    /**
     * The head (or tail) picture: the theme image when the theme has one of its own (reserve2 /
     * reserve3 is 0), else the first (or last) slide.
     */
    private Bitmap themeBitmap(boolean head) {
        // A null theme counts as having no image of its own (1). reserve2 decides for the head and
        // reserve3 for the tail.
        int own = themeRes == null ? 1 : head ? themeRes.reserve2 : themeRes.reserve3;
        Bitmap bitmap = null;
        if (own == 0) {
            String path = themeImagePath();
            if (path != null && imageLoader != null && !imageLoader.isReleased()) {
                // The cache is tried first, then the theme's own decode, and last the first or
                // last slide.
                bitmap = imageLoader.peekBitmap(path);
            }
            if (bitmap == null) {
                bitmap = themeRes.getBitmap(context);
            }
        }
        if (bitmap == null && imageResList != null && imageResList.size() > 0) {
            bitmap = slideBitmap(head ? 0 : imageResList.size() - 1);
        }
        return bitmap;
    }

    // ---------------------------------------------------------------- play

    /**
     * Plays on: with autoStart a theme head or tail region restarts the theme.
     */
    public void startPlay(boolean autoStart) {
        // Posted so that the autoStart handling runs on the main thread.
        handler.post(new ContinuousPlayTask(this, autoStart));
    }

    /**
     * Starts the play thread at the current time, or at 0 with fromStart; notify tells the
     * listener.
     */
    public void startPlay(boolean fromStart, boolean notify) {
        if (released || imageResList == null || imageResList.size() == 0) {
            return;
        }
        // A position at or past the end also restarts from 0. The version bump makes a running
        // thread rebase its clock.
        if (fromStart || currentTime >= totalDuration) {
            currentTime = 0;
            seekVersion++;
        }
        boolean wasPlaying = isPlaying;
        isPlaying = true;
        loadPlayMode = LoadPlayMode.PLAY_CONTINUOUSLY;
        if (notify && listener != null) {
            listener.onPlayStart();
        }
        playMusic();
        // A new thread is started only when no play loop is running. A running loop picks up the
        // new time through seekVersion. The music is started before the thread.
        if (!(wasPlaying && threadRunning)) {
            handler.post(new ThreadStartRunnable(this));
        }
    }

    public void continuePlay() {
        // While playing, the play goes on from the current time without telling the listener;
        // otherwise one frame is drawn.
        if (isPlaying) {
            startPlay(false, false);
        } else {
            refreshFrame();
        }
    }

    /**
     * Loads the slide (and the theme head) first, then plays as mode says: 10 from the start, 12
     * from the current time.
     */
    public void startThemePlay(int mode, VideoImageRes res) {
        if (themeRes != null && headDuration > 0) {
            loadTheme(true, false);
        }
        List<VideoImageRes> list = new ArrayList<>();
        list.add(res);
        // The mode code goes to PlayFlowImagesCallback as it is; slides are decoded at
        // EncoderConfig.videoWidth.
        SlideImageLoader.load(context, list, EncoderConfig.videoWidth, false, new PlayFlowImagesCallback(this, mode), true);
    }

    /**
     * Goes to slide position and loads it with the next one; PLAY_TRANS starts at its transition.
     */
    public void load(int position, LoadPlayMode mode) {
        if (imageResList == null || position < 0 || position >= imageResList.size()) {
            return;
        }
        loadPlayMode = mode;
        currentRes = imageResList.get(position);
        int time = slideStart(position);
        if (mode == LoadPlayMode.PLAY_TRANS) {
            // PLAY_TRANS starts where the slide's body ends. A slide starting at 7000 with show
            // 3000 and last 500 starts at 10500.
            time += currentRes.getShowTimes() + currentRes.getLastTime();
        }
        currentTime = time;
        seekVersion++;
        List<VideoImageRes> list = new ArrayList<>();
        list.add(currentRes);
        VideoImageRes next = getNextRes(currentRes);
        // Two entries are always loaded; the last slide is paired with itself.
        list.add(next != null ? next : currentRes);
        int code = mode == LoadPlayMode.PLAY_TRANS ? 4 : mode == LoadPlayMode.PLAY_ONE_FRAME ? 1 : 12;
        SlideImageLoader.load(context, list, EncoderConfig.videoWidth, false, new PlayFlowImagesCallback(this, code), true);
    }

    /**
     * The slide's bitmaps are loaded: its filter is built again and the frame drawn.
     */
    public void prepareSlice() {
        // Resetting the key makes the next renderAt rebuild the filter with the freshly loaded
        // bitmaps.
        sliceKey = Integer.MIN_VALUE;
        refreshFrame();
    }

    /**
     * Draws the frame of the current time once when not playing (a playing thread draws it anyway).
     */
    public void refreshFrame() {
        // While playing, the running loop draws this frame anyway, so nothing is posted.
        if (!isPlaying && !released) {
            handler.post(new ThreadStartRunnable(this));
        }
    }

    public void seekTo(int timeMs) {
        // The time is clamped into 0..totalDuration before it is stored.
        if (timeMs < 0) {
            timeMs = 0;
        }
        if (timeMs > totalDuration) {
            timeMs = totalDuration;
        }
        currentTime = timeMs;
        seekVersion++;
        if (listener != null) {
            listener.onSeek(timeMs);
            listener.onPositionChanged(timeMs);
        }
        // In continuous mode play resumes from the new time; otherwise only the frame is redrawn.
        if (loadPlayMode == LoadPlayMode.PLAY_CONTINUOUSLY) {
            startPlay(false, false);
        } else {
            refreshFrame();
        }
    }

    /**
     * The play thread: draws frames at the theme's frame rate until the end, or one frame when not
     * playing.
     */
    public class PlayTask implements Runnable {
        public PlayTask() {
            // Construction marks this as the newest task. An older loop sees playTask != this and
            // leaves after its current frame.
            playTask = this;
        }

        @Override
        public void run() {
            try {
                // One frame period in ms, from the theme's fps or else the encoder's rate. Integer
                // division makes 25 fps give 40 and 30 fps give 33.
                int frameMs = 1000 / (themeRes != null && themeRes.fps > 0 ? themeRes.fps : EncoderConfig.frameRate);
                int version = seekVersion;
                // base is the wall clock minus the play position, so now - base is the position. A
                // seek rebases it.
                long base = System.currentTimeMillis() - currentTime;
                do {
                    if (version != seekVersion) {
                        version = seekVersion;
                        base = System.currentTimeMillis() - currentTime;
                        playMusic();
                    }
                    // When not playing, currentTime is drawn once and the loop condition ends the
                    // pass.
                    int time = isPlaying ? (int) (System.currentTimeMillis() - base) : currentTime;
                    // At or past the end, the position is clamped and the final frame drawn. A
                    // play in progress stops its music and reports onPlayEnd once.
                    if (time >= totalDuration) {
                        currentTime = totalDuration;
                        renderAt(totalDuration);
                        if (isPlaying) {
                            isPlaying = false;
                            stopMusic();
                            if (listener != null) {
                                listener.onPlayEnd();
                            }
                        }
                        break;
                    }
                    currentTime = time;
                    renderAt(time);
                    if (isPlaying) {
                        // The sleep only sets the pace. Positions come from the clock, so a slow
                        // frame makes the next one skip ahead instead of slowing the show.
                        Thread.sleep(frameMs);
                    }
                } while (isPlaying && !released && playTask == this);
            } catch (InterruptedException e) {
                Log.i(TAG, "PlayTask interrupted");
            } finally {
                // Only the newest task clears the flag, so an older task finishing cannot mark a
                // newer running loop as stopped.
                if (playTask == this) {
                    threadRunning = false;
                }
            }
        }
    }

    // ---------------------------------------------------------------- frames

    private Bitmap slideBitmap(int index) {
        VideoImageRes res = imageResList.get(index);
        if (imageLoader == null || imageLoader.isReleased()) {
            initImageLoader();
        }
        // the loader answers through a handler of the asking thread, which this one is not: its cache is
        // read here and the crop asked for on the main thread
        FilterResource filterRes = res.getFilterRes();
        // Slides without a filter use the crop path and filtered slides use the filtered path;
        // each is the key of the shared cache.
        Bitmap bitmap = imageLoader.peekBitmap(filterRes == null || filterRes.getFilterType() == GPUFilterType.NOFILTER ? res.cropTmpSdPath() : res.getTmpSdFilterPath());
        if (bitmap == null || bitmap.isRecycled()) {
            // On a cache miss, export is marked as not fully cropped, and a load is posted to the
            // main thread for later frames. The bitmap is decoded right away for this one.
            allCropped = false;
            handler.post(new ResLoadTask(this, res));
            bitmap = imageLoader.decodeImage(context, res);
        }
        return bitmap;
    }

    /**
     * Zoom and pan of a slide at p (0..1 of its show time) between its start and end settings.
     */
    private static float animScale(VideoImageRes res, float p) {
        if (!res.isPlayAnimation()) {
            return 1.0f;
        }
        float q = animPercent(res, p);
        // Linear between the two scales: start 1.0, end 1.2 and q 0.5 give 1.1.
        return res.startScale + (res.endScale - res.startScale) * q;
    }

    private static PointF animMove(VideoImageRes res, float p) {
        if (!res.isPlayAnimation()) {
            return new PointF(0, 0);
        }
        float q = animPercent(res, p);
        PointF a = res.getStartLeftTopPoint();
        PointF b = res.getEndLeftTopPoint();
        // The left-top point is interpolated per coordinate with the same q as the scale.
        return new PointF(a.x + (b.x - a.x) * q, a.y + (b.y - a.y) * q);
    }

    private static float animPercent(VideoImageRes res, float p) {
        float span = res.endPercent - res.startPercent;
        // p is remapped into the animation window and clamped. With startPercent 0.2 and
        // endPercent 0.8, p 0.5 gives 0.5 and p 0.1 gives 0. A span of zero or less jumps to the
        // end state.
        float q = span > 0 ? (p - res.startPercent) / span : 1.0f;
        return q < 0 ? 0 : q > 1 ? 1 : q;
    }

    /**
     * Draws the frame at time: finds the stage, the two pictures and the blend between them, and
     * hands them to the listener.
     */
    void renderAt(int time) {
        if (imageResList == null || imageResList.size() == 0 || released) {
            return;
        }
        int count = imageResList.size();
        PlayMode mode;
        int key;
        int index;
        float percent = 0;
        float p = 0;
        // With the 13000 ms example, headEnd is 2500 and tailStart is 13000 - 2000 - 500 = 10500.
        int headEnd = headDuration + headTransDuration;
        int tailStart = totalDuration - tailDuration - tailTransDuration;
        // The stages are tested in order: head, head transition, tail (only when it has length),
        // then the slide walk.
        if (time < headDuration) {
            mode = PlayMode.PLAY_START;
            key = -1;
            index = 0;
        } else if (time < headEnd) {
            mode = PlayMode.PLAY_START_TRANS;
            key = -1;
            index = 0;
            // This branch is reached only when headTransDuration > 0, and percent runs 0..1 across
            // it; 2750 ms with a 2000 ms head and 500 ms transition gives 0.5.
            percent = (time - headDuration) * 1.0f / headTransDuration;
        } else if (time >= tailStart && (tailDuration > 0 || tailTransDuration > 0)) {
            key = -2;
            index = count - 1;
            if (time < tailStart + tailTransDuration) {
                mode = PlayMode.PLAY_END_TRANS;
                // Reached only when tailTransDuration > 0, because time lies in
                // tailStart..tailStart + tailTransDuration.
                percent = (time - tailStart) * 1.0f / tailTransDuration;
            } else {
                mode = PlayMode.PLAY_END;
                percent = 1.0f;
            }
        } else {
            index = 0;
            int start = headEnd;
            // The walk never steps past the last slide, so the last slide takes any remaining
            // time.
            while (index < count - 1) {
                VideoImageRes res = imageResList.get(index);
                if (time < start + res.getShowTimes() + res.getLastTime() + res.getTransTime()) {
                    break;
                }
                start += res.getShowTimes() + res.getLastTime() + res.getTransTime();
                index++;
            }
            VideoImageRes res = imageResList.get(index);
            int body = res.getShowTimes() + res.getLastTime();
            key = index;
            // The last slide stays PLAY_NORMAL even past its body, because its transition time was
            // removed from the total.
            if (time - start < body || index == count - 1) {
                mode = PlayMode.PLAY_NORMAL;
                // A body of 3500 ms with 1750 ms elapsed gives p 0.5. A zero-length body gives 1.
                p = body > 0 ? Math.min(1.0f, (time - start) * 1.0f / body) : 1.0f;
            } else {
                mode = PlayMode.PLAY_TRANS;
                p = 1.0f;
                // getTransTime is positive here, because time - start lies between body and body +
                // transition.
                percent = (time - start - body) * 1.0f / res.getTransTime();
            }
        }
        // The filter is rebuilt only when the stretch of the timeline changes, not on every frame.
        if (key != sliceKey) {
            prepareSliceFilter(key);
        }
        VideoImageRes res = imageResList.get(index);
        if (key >= 0) {
            VideoImageRes next = getNextRes(res);
            // The current slide follows p, while the incoming slide is held at its starting pose
            // (p 0).
            sliceFilter.setScaleXY(animScale(res, p), next != null ? animScale(next, 0) : 1.0f, next != null ? animScale(next, 0) : 1.0f);
            sliceFilter.setMoveXY(animMove(res, p), next != null ? animMove(next, 0) : new PointF(0, 0));
        }
        sliceFilter.setTransPercent(percent);
        for (FunctionFilter filter : effectFilters) {
            filter.setTime(time);
        }
        if (stickerFilter != null) {
            stickerFilter.setStickers(visibleImages(time));
        }
        if (gifFilter != null) {
            gifFilter.setFrameTime(time);
        }
        // onImageChanged fires once for each change of slide, not on every frame.
        if (index != imageIndex || currentRes != res) {
            imageIndex = index;
            currentRes = res;
            if (listener != null) {
                listener.onImageChanged(index);
            }
        }
        // onTransitionChanged fires only on entering PLAY_TRANS and only when the slide has a
        // TransRes.
        if (mode != playMode) {
            playMode = mode;
            if (listener != null && res.getTransRes() != null && mode == PlayMode.PLAY_TRANS) {
                TransRes trans = res.getTransRes();
                listener.onTransitionChanged(trans.getOverlyMode(), trans.getReserve1(), index, count, trans.getTransName(), trans.getStartLeftTopPoint().x, trans.getStartLeftTopPoint().y);
            }
        }
        if (listener != null) {
            // the encoder draws a frame for each picture it is given
            if (isSaving) {
                listener.onBitmapChanged(sliceBitmap);
            }
            listener.onPositionChanged(time);
            // Progress runs 0..1 and is 0 for an empty show.
            listener.onPositionProgress(totalDuration > 0 ? time * 1.0f / totalDuration : 0);
            listener.onRequestRender();
        }
    }

    /**
     * The blend filter of one stretch of the timeline: key -1 the head into the first slide,
     * -2 the last slide into the tail, else slide key into the next.
     */
    private void prepareSliceFilter(int key) {
        int count = imageResList.size();
        Bitmap first;
        Bitmap second;
        int style = 0;
        if (key == -1) {
            first = themeBitmap(true);
            second = slideBitmap(0);
        } else if (key == -2) {
            first = slideBitmap(count - 1);
            second = themeBitmap(false);
        } else {
            VideoImageRes res = imageResList.get(key);
            first = slideBitmap(key);
            // The last slide blends with itself.
            second = key + 1 < count ? slideBitmap(key + 1) : first;
            if (res.getTransRes() != null) {
                style = res.getTransRes().getReserve1();
            }
            if (listener != null) {
                listener.onImagePrepared(key);
            }
        }
        // Style 0 is used when the slide has no TransRes, and for the head and tail.
        TransitionFilter2 filter = TransitionFilter2.create(style);
        if (second != null) {
            filter.setBitmap(second);
        }
        // The group order is the blend, then effects, then stickers, then the gif.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(filter);
        filters.addAll(effectFilters);
        if (stickerFilter != null) {
            filters.add(stickerFilter);
        }
        if (gifFilter != null) {
            filters.add(gifFilter);
        }
        sliceFilter = filter;
        sliceKey = key;
        sliceBitmap = first;
        if (listener != null) {
            // A new group goes out on each rebuild. During preview the first picture is handed
            // over here once per stretch; during export renderAt sends it on every frame.
            listener.onFilterChanged(new GPUImageFilterGroup(filters));
            if (!isSaving) {
                listener.onBitmapChanged(first);
            }
        }
    }

    private List<VideoImage> visibleImages(int time) {
        List<VideoImage> visible = new ArrayList<>();
        for (VideoImage image : images) {
            // An image shows while start <= time <= end, both ends included. Its bitmap is decoded
            // on first use and reused until it is recycled.
            if (image.imageFileName != null && image.i_startMSec <= time && time <= image.i_endMSec) {
                if (image.stickerBmp == null || image.stickerBmp.isRecycled()) {
                    image.stickerBmp = BitmapFactory.decodeFile(image.imageFileName);
                }
                visible.add(image);
            }
        }
        return visible;
    }

    // ---------------------------------------------------------------- export

    /**
     * Draws every frame of the timeline at the encoder's frame rate on this thread. 0 when all
     * were drawn, -1 when released on the way or there is nothing to draw.
     */
    public int runExport() {
        if (imageResList == null || imageResList.size() == 0) {
            return -1;
        }
        // Export is set before loadTheme so that the theme load blocks until it is done.
        isSaving = true;
        if (imageLoader == null) {
            initImageLoader();
        }
        loadTheme(true, false);
        if (listener != null) {
            listener.onReady();
        }
        int fps = EncoderConfig.frameRate;
        // The product is computed in long so large durations do not overflow int. The loop
        // includes frames itself: 13000 ms at 25 fps gives 325, so 326 frames are drawn, at 0, 40,
        // and so on up to 13000.
        int frames = (int) ((long) totalDuration * fps / 1000);
        // Reset before the loop; any cache miss during the frames clears it.
        allCropped = true;
        for (int i = 0; i <= frames; i++) {
            if (released) {
                return -1;
            }
            int time = (int) ((long) i * 1000 / fps);
            currentTime = time;
            renderAt(time);
        }
        if (cropTextureRatioListener != null) {
            cropTextureRatioListener.support(allCropped);
        }
        if (listener != null) {
            listener.onRenderEnd();
            listener.onPlayEnd();
        }
        return 0;
    }

    // ---------------------------------------------------------------- music

    private void playMusic() {
        if (audioPath == null || isSaving || !isPlaying) {
            return;
        }
        // The music position follows the show, offset by audioStartTime. With a window of 0..30000
        // and the show at 45000, cycling gives 15000; without cycling the music pauses.
        int pos = audioStartTime + currentTime;
        if (audioEndTime > audioStartTime && pos >= audioEndTime) {
            if (!cycleAudio) {
                stopMusic();
                return;
            }
            pos = audioStartTime + (pos - audioStartTime) % (audioEndTime - audioStartTime);
        }
        // Both tasks are posted in order, the seek and then the start. start runs only if play is
        // still on when it comes up.
        handler.post(new AudioPlayTask(this, audioPath, pos));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicPlayer != null && isPlaying) {
                    musicPlayer.start();
                }
            }
        });
    }

    private void stopMusic() {
        if (musicPlayer != null) {
            try {
                musicPlayer.pause();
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

    public int getAudioDuration() {
        // Gives 0 while no player exists.
        return musicPlayer != null ? musicPlayer.getDuration() : 0;
    }

    /**
     * The time the music has to cover: the whole show.
     */
    public int getAudioTotalDuration() {
        return totalDuration;
    }

    public float getAudioVolume() {
        return musicVolume;
    }

    public void setAudioVolume(float volume) {
        musicVolume = volume;
        if (musicPlayer != null) {
            musicPlayer.setVolume(volume, volume);
        }
    }

    public void setCycleAudio(boolean cycleAudio) {
        this.cycleAudio = cycleAudio;
    }

    /**
     * released is set first so the play loops and runExport stop. Pending posts are then dropped,
     * the player freed, the waiters woken and the filter group destroyed.
     */
    public void release() {
        released = true;
        isPlaying = false;
        // A null token removes every pending post on this handler, including loads and music
        // starts.
        handler.removeCallbacksAndMessages(null);
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
        synchronized (loadLock) {
            loadLock.notifyAll();
        }
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
    }
}
