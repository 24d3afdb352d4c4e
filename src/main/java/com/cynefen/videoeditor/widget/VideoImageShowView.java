/*
 * Hosts a video preview built from a GPU video surface, a sticker canvas, play/restart/back/size
 * buttons, a progress bar and a time label. Playback runs through a PlayControl that this view
 * creates and registers itself with as both state listener and callback. PlayControl calls back
 * with render requests, frames, filters, rotation, play time and sticker time. The view forwards
 * these to the video view or to its listeners, or posts Runnables to its handler for UI updates.
 * The fit state, the ratio pair rateW/rateH, containerSize, background colour and blur settings
 * are shared state that setFitSize (state 3) and applyFitState (other states) turn into output and
 * display sizes, which are pushed to PlayControl before refreshLayout. setContainerWidthAndHeight
 * supplies the size that all display dimensions are derived from.
 */
package com.cynefen.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.slideshow.sticker.GifStickerCanvasView;
import com.cynefen.videoeditor.control.PlayControl;
import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.bitmap.output.save.SaveDoneListener;
import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.sticker.drawonview.BMStickerCanvasView;
import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.stickerbase.core.CanvasSticker;
import org.galmerix.lib.stickerbase.save.StickerSaveResult;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.lib.filter.gpu.video.GPUVideoView;
import org.cynefen.mediautils.utils.MediaInfo;
import org.cynefen.slideshow.c.ElementManager;
import org.bridazo.musicvideo.slideshowtemp.R;

public class VideoImageShowView extends RelativeLayout implements PlayControl.PlayStateListener, PlayControl.VideoPlayCallBack {
    private ImageView magicBackButton;
    private ImageView magicSizeButton;
    /**
     * Created in a field initializer, so it uses the Looper of the thread that constructs the
     * view; callbacks from PlayControl post their UI work through it.
     */
    private Handler mainHandler = new Handler();
    ImageView startButton;
    private ImageView restartButton;
    GPUVideoView videoView;
    PlayControl playControl = null;
    ProgressBar progressBar;
    TextView runTimeText;
    /**
     * Output size reported by getOutputParam and the getters; 720x720 until a fit computation
     * replaces it.
     */
    int outputWidth = 720;
    int outputHeight = 720;
    MagicOpListener magicOpListener;
    GifStickerCanvasView stickerView;
    BarCommonCallback barCommonCallback;
    ElementManager stickerManager;
    StickerController stickerOperator = null;
    private VideoViewListener onVideoViewListener;
    /**
     * Iteration in notifyPlayTimeChanged works on a snapshot of this list, so adding a listener
     * while time updates are dispatched does not throw.
     */
    private List<PlayTimeListener> playTimeListeners = new CopyOnWriteArrayList();
    /**
     * When true, notifyPlayTimeChanged skips the PlayTimeListeners but still posts the progress
     * and time updates; resume() sets it back to false.
     */
    boolean playTimeMuted = false;
    /**
     * State 3 is the free-ratio mode handled by setFitSize with rateW/rateH; every other value is
     * handled by applyFitState.
     */
    private int fitState = 3;
    /**
     * Ratio recorded by setFitSize in state 3; both stay 0 until then, and
     * setContainerWidthAndHeight only replays state 3 when both are nonzero.
     */
    private int rateW;
    private int rateH;
    private float[] texCoords = new float[]{0.0F, 0.0F, 1.0F, 1.0F};
    /**
     * Passed to PlayControl.setBlur together with blurEnabled at the end of each fit computation.
     */
    private int blurSize = 16;
    private int bgColor = Color.BLACK;
    private boolean blurEnabled = true;
    Handler delayHandler = new Handler();
    /**
     * Longer side of the display area in pixels; both display dimensions are derived from this one
     * value, so it is 0 until setContainerWidthAndHeight runs.
     */
    private int containerSize;
    private ButtonStateChangeListener buttonStateChangeListener;
    Context context;

    /**
     * Each constructor stores the context and builds the child views through initViews.
     */
    public VideoImageShowView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public VideoImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public VideoImageShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    /**
     * Posts the time label update to mainHandler instead of touching the TextView on the calling
     * thread.
     */
    private void postPlayTime(int time){
        mainHandler.post(new com.cynefen.videoeditor.widget.SetTimeRunnable(this, time));
    }

    /**
     * Nothing is posted when no sticker manager is set or it holds no elements.
     */
    private void postStickerTime(int time) {
        if (stickerManager != null) {
            int count = stickerManager.getCount();
            if (count <= 0) return;
            mainHandler.post(new ProgressCallbackRunnable(this, time));
        }

    }

    /**
     * Sticker methods check stickerOperator for null, so they do nothing until this has run.
     */
    private void initStickerView() {
        stickerView = (GifStickerCanvasView) findViewById(R.id.sticker_view);
        stickerOperator = new StickerController(stickerView);
    }

    /**
     * Inflates the layout into this view first, so every findViewById below can resolve its child.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) (this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        inflater.inflate(R.layout.view_video_image_show, this, true);
        this.videoView = (GPUVideoView) this.findViewById(R.id.video_texture);
        videoView.setCleanBeforeDraw(false);
        this.playControl = new PlayControl(this.getContext());
        // Listener and callback are registered before prepare(), so any callback raised from
        // prepare() already reaches this view.
        this.playControl.setPlayStateListener((PlayControl.PlayStateListener) this);
        this.playControl.setVideoPlayCallBack((PlayControl.VideoPlayCallBack) this);
        this.playControl.prepare();
        startButton = (ImageView) this.findViewById(R.id.btn_start);
        startButton.setOnClickListener(new com.cynefen.videoeditor.widget.PlayPauseClickListener(this));
        restartButton = (ImageView) this.findViewById(R.id.btn_restart);
        restartButton.setOnClickListener(new com.cynefen.videoeditor.widget.ResetClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.video_progress);
        runTimeText = (TextView) findViewById(R.id.video_run_time);
        this.initStickerView();
        initBackButton();
        initSizeButton();
    }

    private void initBackButton() {
        magicBackButton = (ImageView) findViewById(R.id.btn_magic_back);
        magicBackButton.setOnClickListener(new StopClickListener(this));
    }

    private void initSizeButton() {
        magicSizeButton = (ImageView) findViewById(R.id.btn_magic_size);
        magicSizeButton.setOnClickListener(new ExtraClickListener(this));
    }

    /**
     * Returns null when there is no sticker canvas; otherwise the canvas does the saving and
     * reports completion through listener.
     */
    public List<StickerSaveResult> saveStickers(Context context, String rootPath, String dir, int outputWidth, int outputHeight, int slideSize, SaveDoneListener listener) {
        BMStickerCanvasView canvasView = this.stickerView;
        return canvasView != null ? canvasView.saveStickers(context, rootPath, dir, outputWidth, outputHeight, slideSize, listener) : null;
    }

    /**
     * The new sticker is sized to the current sticker container, using the fallbacks in
     * getStickerContainerViewWidth/Height; returns null without a controller.
     */
    public BorderRenderer createSticker(int stickerType, String path) {
        int width = this.getStickerContainerViewWidth();
        int height = this.getStickerContainerViewHeight();
        return stickerOperator != null ? stickerOperator.addSticker(this.getContext(), stickerType, path, width, height) : null;
    }

    public int getStickerCount() {
        return this.stickerOperator != null ? this.stickerOperator.getStickerCount() : 0;
    }

    public void setOnStickerChangedListener(StickerController.StickerListener listener) {
        if (this.stickerOperator != null) {
            this.stickerOperator.setStickerListener(listener);
        }

    }

    public void setBarCommonCallback(BarCommonCallback barCommonCallback) {
        this.barCommonCallback = barCommonCallback;
    }

    @Override
    public void onRequestRender() {
        if (videoView != null) {
            videoView.requestRender();
        }

    }

    public void notifyBarBack() {
        if (barCommonCallback != null) {
            barCommonCallback.onBarBack();
        }

    }

    @Override
    public void notifyProgress(int progress) {
        if (onVideoViewListener != null) {
            onVideoViewListener.onProgress(progress);
        }

    }

    public void notifyBarSize() {
        if (barCommonCallback != null) {
            barCommonCallback.onBarSize();
        }

    }

    @Override
    public void setVideoSize(int width, int height) {
        if (videoView != null) {
            videoView.setOutputSize(width, height);
        }

    }

    /**
     * Synchronized like applyFitState, so the two layout computations never interleave on this
     * view. A zero width or height returns at once, which keeps the ratio division below from
     * dividing by zero.
     */
    public synchronized void setFitSize(int state, int fitSize, int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }

        // Any state other than 3 is delegated to setFitState, which only acts when the state
        // differs from the current one.
        if (state != 3) {
            setFitState(state);
        } else {
            if (videoView == null) return;
            this.fitState = state;
            this.rateH = height;
            this.rateW = width;
            if (playControl == null) return;
            playControl.setBackgroundColor(bgColor);
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_INSIDE);
            int ow = 720;
            int oh = 720;
            MediaInfo mediaInfo = playControl.getMediaInfo();
            if (mediaInfo != null) {
                SlideResourceManager resourceManager = playControl.getInputOperator();
                // The base size comes from the media only when exactly one resource is loaded and
                // its resType is 0; otherwise it stays 720x720.
                if (resourceManager != null && resourceManager.getResCount() == 1) {
                    InputRes res = resourceManager.getResAt(0);
                    if (res != null && res.resType == 0) {
                        ow = mediaInfo.getWidth();
                        oh = mediaInfo.getHeight();
                        // A combined rotation of 90 or 270 swaps the sides: 90/90 % 2 = 1 and
                        // 270/90 % 2 = 1, while 180/90 % 2 = 0 leaves them as they are.
                        if ((mediaInfo.getRotation() + res.userRotation) / 90 % 2 > 0) {
                            ow = mediaInfo.getHeight();
                            oh = mediaInfo.getWidth();
                        }

                        // limit the longer side to 1280
                        if (ow > 1280 || oh > 1280) {
                            int maxSideLimit = 1280;
                            // 1920x1080 gives scaledHeight 1280*1080/1920 = 720 and ends as
                            // 1280x720; 1080x1920 takes the ow < oh branch and ends as 720x1280.
                            int scaledHeight = (int) (1.0F * (float) maxSideLimit * (float) oh / (float) ow);
                            if (ow < oh) {
                                ow = (int) (1.0F * (float) maxSideLimit * (float) ow / (float) oh);
                                oh = maxSideLimit;
                            } else {
                                ow = maxSideLimit;
                                oh = scaledHeight;
                            }
                        }
                    }
                }
            }

            // The output keeps the base side that matches the ratio's orientation: a 2:1 ratio on
            // the 720 base gives 720x360, and 1:2 gives 360x720.
            float fRatio = 1.0F * (float) width / (float) height;
            if (fRatio >= 1.0F) {
                this.outputWidth = ow;
                this.outputHeight = (int) ((float) ow / fRatio);
            } else {
                this.outputHeight = oh;
                this.outputWidth = (int) ((float) oh * fRatio);
            }

            // The display fits the longer side to containerSize; with containerSize 1000, a 2:1
            // ratio shows at 1000x500 and 1:2 at 500x1000. A ratio of exactly 1 takes the first
            // branch and gives a square.
            int realShowWidth;
            int realShowHeight;
            if (fRatio <= 1.0F) {
                realShowHeight = this.containerSize;
                realShowWidth = (int) ((float) realShowHeight * fRatio);
            } else {
                realShowWidth = this.containerSize;
                realShowHeight = (int) ((float) realShowWidth / fRatio);
            }

            FrameLayout.LayoutParams fps = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            int oldWidth = fps.width;
            int oldHeight = fps.height;
            // Layout params are only reassigned when the size really changes, so an unchanged size
            // triggers no new layout pass.
            if (oldWidth != realShowWidth || oldHeight != realShowHeight) {
                fps.width = realShowWidth;
                fps.height = realShowHeight;
                videoView.setLayoutParams(fps);
            }

            // The sticker layer gets the same display size as the video and is centred, so
            // stickers stay over the picture.
            FrameLayout.LayoutParams solidParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
            int solidOldW = solidParams.width;
            int solidOldH = solidParams.height;
            if (solidOldW != realShowWidth || solidOldH != realShowHeight) {
                solidParams.width = realShowWidth;
                solidParams.height = realShowHeight;
                solidParams.gravity = Gravity.CENTER;
                stickerView.setLayoutParams(solidParams);
                List<CanvasSticker> stickers = stickerView.getStickers();
                if (stickers != null && stickers.size() > 0) {
                    Iterator iterator = stickers.iterator();

                    // keep each sticker at the same relative position in the resized view
                    while (iterator.hasNext()) {
                        CanvasSticker sticker = (CanvasSticker) iterator.next();
                        Matrix initialMatrix = sticker.getMatrix();
                        float[] values = new float[16];
                        initialMatrix.getValues(values);
                        // Indexes 2 and 5 are the translate-x and translate-y entries of an
                        // android.graphics.Matrix. A sticker at x 100 in a 400-wide layer has rate
                        // 0.25, so in a 1000-wide layer it moves to 250, which is an extra
                        // translation of 150.
                        float dx = values[2];
                        float dy = values[5];
                        float w_rate = dx / (float) solidOldW;
                        float h_rate = dy / (float) solidOldH;
                        float newDx = w_rate * (float) realShowWidth;
                        float newDy = h_rate * (float) realShowHeight;
                        dx = newDx - dx;
                        dy = newDy - dy;
                        Matrix combine = new Matrix();
                        combine.postTranslate(dx, dy);
                        sticker.applyMatrix(combine);
                    }
                }
            }

            // Every size and setting is pushed to PlayControl before refreshLayout, so the refresh
            // works from the new values.
            this.playControl.setShowSize(realShowWidth, realShowHeight);
            this.playControl.setOutputSize(this.outputWidth, this.outputHeight);
            this.playControl.setFitState(this.fitState);
            this.playControl.setBlur(this.blurSize, this.blurEnabled);
            if (videoView != null) {
                videoView.setAutoCleanBeforeDraw(true);
            }

            this.playControl.refreshLayout();
        }

    }

    /**
     * Same pipeline as state 3 of setFitSize, but the output size is chosen per state instead of
     * from a user ratio. This variant also notifies onShowSizeChanged when the video view's size
     * changes.
     */
    private synchronized void applyFitState(int targetState) {
        int prevFitState = this.fitState;
        if (videoView == null) return;
        fitState = targetState;
        if (playControl == null) return;
        playControl.setBackgroundColor(bgColor);
        int ow = 720;
        int oh = 720;
        // Only state 1 reads the single-video size, with the same rotation swap and 1280 limit as
        // setFitSize; every other state starts from the 720x720 base.
        if (targetState == 1) {
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_INSIDE);

            MediaInfo mediaInfo = playControl.getMediaInfo();
            if (mediaInfo != null) {
                SlideResourceManager resourceManager = playControl.getInputOperator();
                if (resourceManager != null && resourceManager.getResCount() == 1) {
                    InputRes res = resourceManager.getResAt(0);
                    if (res != null && res.resType == 0) {
                        ow = mediaInfo.getWidth();
                        oh = mediaInfo.getHeight();
                        if ((mediaInfo.getRotation() + res.userRotation) / 90 % 2 > 0) {
                            ow = mediaInfo.getHeight();
                            oh = mediaInfo.getWidth();
                        }
                        // limit the longer side to 1280
                        if (ow > 1280 || oh > 1280) {
                            int maxSideLimit = 1280;
                            int scaledHeight = (int) (1.0F * (float) maxSideLimit * (float) oh / (float) ow);
                            if (ow < oh) {
                                ow = (int) (1.0F * (float) maxSideLimit * (float) ow / (float) oh);
                                oh = maxSideLimit;
                            } else {
                                ow = maxSideLimit;
                                oh = scaledHeight;
                            }
                        }
                    }
                }
            }
        }

        int realShowWidth;
        int realShowHeight;
        // Summary of the branches: state 2 crops to fill at 720x720; states 3 and 4 fit inside at
        // 720x720; states 5 and 6 fit inside at 1280x720. State 1 and any unknown value keep the
        // size computed above, and only state 1 has set a scale type.
        if (targetState == 3) {
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_INSIDE);
            realShowWidth = ow;
            realShowHeight = oh;
        } else if (targetState == 4) {
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_INSIDE);
            realShowWidth = ow;
            realShowHeight = oh;
        } else if (targetState == 5) {
            // states 5 and 6 use a fixed 1280x720 output
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_INSIDE);
            realShowWidth = 1280;
            realShowHeight = 720;
        } else if (targetState == 6) {
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_INSIDE);
            realShowWidth = 1280;
            realShowHeight = 720;
        } else if (targetState == 2) {
            videoView.setScaleTypeWithoutRender(GPUImage.ScaleType.CENTER_CROP);
            realShowWidth = ow;
            realShowHeight = oh;
        } else {
            realShowWidth = ow;
            realShowHeight = oh;
        }

        this.outputWidth = realShowWidth;
        this.outputHeight = realShowHeight;
        // The output size fixes the ratio for the display size. For state 5 with containerSize
        // 1080, the ratio is about 1.778, so the display becomes 1080 x 607 after truncation.
        float fRatio = (float) realShowWidth / (float) realShowHeight;
        if (fRatio <= 1.0F) {
            realShowHeight = this.containerSize;
            realShowWidth = (int) ((float) realShowHeight * fRatio);
        } else {
            int fitSize = this.containerSize;
            realShowWidth = fitSize;
            realShowHeight = (int) ((float) fitSize / fRatio);
        }

        FrameLayout.LayoutParams fps = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        int oldWidth = fps.width;
        int oldHeight = fps.height;
        if (oldWidth != realShowWidth || oldHeight != realShowHeight) {
            fps.width = realShowWidth;
            fps.height = realShowHeight;
            videoView.setLayoutParams(fps);
            // onShowSizeChanged fires only when the video view's layout size actually changes.
            if (onVideoViewListener != null) {
                onVideoViewListener.onShowSizeChanged(realShowWidth, realShowHeight);
            }
        }

        FrameLayout.LayoutParams solidParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
        int solidOldW = solidParams.width;
        int solidOldH = solidParams.height;
        float w_rate;
        float h_rate;
        float newDx;
        float newDy;
        if (solidOldW != realShowWidth || solidOldH != realShowHeight) {
            solidParams.width = realShowWidth;
            solidParams.height = realShowHeight;
            // Keeps the sticker layer centred over the video.
            solidParams.gravity = Gravity.CENTER;
            stickerView.setLayoutParams(solidParams);
            // The stickers are shifted by the same proportional rule as in setFitSize, so a
            // sticker keeps its relative place when the layer is resized.
            List<CanvasSticker> stickers = stickerView.getStickers();
            if (stickers != null && stickers.size() > 0) {

                Iterator iterator = stickers.iterator();

                // keep each sticker at the same relative position in the resized view
                while (iterator.hasNext()) {
                    CanvasSticker sticker = (CanvasSticker) iterator.next();
                    Matrix initialMatrix = sticker.getMatrix();
                    float[] values = new float[16];
                    initialMatrix.getValues(values);
                    float dx = values[2];
                    float dy = values[5];
                    w_rate = dx / (float) solidOldW;
                    h_rate = dy / (float) solidOldH;
                    newDx = w_rate * (float) realShowWidth;
                    newDy = h_rate * (float) realShowHeight;
                    dx = newDx - dx;
                    dy = newDy - dy;
                    Matrix combine = new Matrix();
                    combine.postTranslate(dx, dy);
                    sticker.applyMatrix(combine);
                }
            }
        }

        this.playControl.setShowSize(realShowWidth, realShowHeight);
        this.playControl.setOutputSize(this.outputWidth, this.outputHeight);
        this.playControl.setFitState(this.fitState);
        this.playControl.setBlur(this.blurSize, this.blurEnabled);
        if (videoView != null) {
            videoView.setAutoCleanBeforeDraw(true);
        }

        this.playControl.refreshLayout();
    }

    /**
     * Callback stored through setMagicOpListener.
     */
    public interface MagicOpListener {
        void onOtherOp();
    }

    @Override
    public void notifyStickerChanged(int id, int mtWidth, int mtHeight, int resType, String path, float scaleX, float scaleY) {
        if (this.onVideoViewListener != null) {
            this.onVideoViewListener.onStickerChanged(id, mtWidth, mtHeight, resType, path, scaleX, scaleY);
        }

    }

    /**
     * Last output width from a fit computation, or the 720 default.
     */
    public int getmOutputWidth() {
        return this.outputWidth;
    }

    public int getmOutputHeight() {
        return this.outputHeight;
    }

    @Override
    public void onPlayStateChanged(final boolean isPlaying) {
        mainHandler.post(new com.cynefen.videoeditor.widget.SelectedStateRunnable(this, isPlaying));
        if (this.onVideoViewListener != null) {
            this.onVideoViewListener.onPauseStateChanged(!isPlaying);
        }

    }

    public int getVideoCutDuration() {
        return 0;
    }

    public int getStartTime() {
        return 0;
    }

    /**
     * Returns -1 when there is no sticker controller.
     */
    public int getCurSelStickerId() {
        return this.stickerOperator != null ? this.stickerOperator.getSelectedId() : -1;
    }

    public void setCurSelSticker(BorderRenderer sticker) {
        if (this.stickerOperator != null) {
            this.stickerOperator.selectSticker(sticker);
        }

    }

    @Override
    public void setRotationAndFlip(int rotation, boolean flipHorizontal, boolean flipVertical) {
        if (this.videoView != null) {
            while (rotation < 0) {
                rotation += 360;
            }

            rotation %= 360;
            Rotation r = Rotation.NORMAL;
            if (rotation == 90) {
                r = Rotation.ROTATION_90;
            } else if (rotation == 180) {
                r = Rotation.ROTATION_180;
            } else if (rotation == 270) {
                r = Rotation.ROTATION_270;
            }

            this.videoView.setRotate(r);
            this.videoView.setFlipHorizontally(flipHorizontal);
            this.videoView.setFlipVertically(flipVertical);
        }

    }

    public SlideResourceManager getInputOperator() {
        return playControl != null ? playControl.getInputOperator() : null;
    }

    public void setInputOperator(SlideResourceManager inputOperator) {
        if (playControl != null) {
            playControl.setInputOperator(inputOperator);
        }

    }

    @Override
    public void stopRendering() {
        if (this.videoView != null) {
            this.videoView.stopRendering();
        }

    }

    @Override
    public void updateStickerTime(int time) {
        this.postStickerTime(time);
    }

    public int getEndTime() {
        return 0;
    }

    public void setmAudioEndTime(int time) {
        if (this.playControl != null) {
            this.playControl.setAudioEndTime(time);
        }

    }

    /**
     * Falls back in order: sticker layer width, then video view width, then containerSize. A
     * negative layout width is one of the MATCH_PARENT/WRAP_CONTENT constants rather than a pixel
     * size. Returns -1 only when neither view exists.
     */
    public int getStickerContainerViewWidth() {
        int width = -1;
        if (this.stickerView != null) {
            width = this.stickerView.getLayoutParams().width;
        }

        if (width < 0 && this.videoView != null) {
            width = this.videoView.getLayoutParams().width;
            if (width < 0) {
                width = this.containerSize;
            }
        }

        return width;
    }

    /**
     * Same fallback chain as getStickerContainerViewWidth, applied to heights.
     */
    public int getStickerContainerViewHeight() {
        int height = -1;
        if (this.stickerView != null) {
            height = this.stickerView.getLayoutParams().height;
        }

        if (height < 0 && this.videoView != null) {
            height = this.videoView.getLayoutParams().height;
            if (height < 0) {
                height = this.containerSize;
            }
        }

        return height;
    }

    public int getDuringTime() {
        return 0;
    }

    public void setEffectBackVisibility(int visibility) {
        if (this.magicBackButton != null) {
            this.magicBackButton.setVisibility(visibility);
        }

    }

    public void setAudioRange(String path, int startTime, int endTime) {
        if (playControl != null) {
            playControl.setAudio(path, startTime, endTime);
        }

    }

    public void setInputRes(InputRes res) {
        if (playControl != null) {
            playControl.setInputRes(res);
        }
    }

    public PlayControl getPlayController() {
        return this.playControl;
    }

    /**
     * Describes an uncut export over the whole timeline at the current output size; PlayControl
     * then adds its own fields to the same object.
     */
    public VideoConvertParam getOutputParam() {
        VideoConvertParam param = new VideoConvertParam();
        param.startMiSec = 0;
        param.endMiSec = getTotalTimeMs();
        param.durationMSecs = param.endMiSec;
        param.cuted = false;
        param.outputWidth = this.outputWidth;
        param.outputHeight = this.outputHeight;
        if (this.playControl != null) {
            this.playControl.fillOutputParam(param);
        }

        return param;
    }

    public void setMagicOpListener(MagicOpListener magicOpListener) {
        this.magicOpListener = magicOpListener;
    }

    public BMStickerCanvasView getSfcView_faces() {
        return this.stickerView;
    }

    public int getFitState() {
        return this.fitState;
    }

    public void setCycleAudio(boolean cycleAudio) {
        if (this.playControl != null) {
            this.playControl.setCycleAudio(cycleAudio);
        }

    }

    /**
     * Overloads View.setBackground with two visibilities: one for the back button and one for the
     * size button.
     */
    public void setBackground(int visibility, int sizeVisibility) {
        if (this.magicBackButton != null) {
            this.magicBackButton.setVisibility(visibility);
        }

        if (this.magicSizeButton != null) {
            this.magicSizeButton.setVisibility(sizeVisibility);
        }
    }

    /**
     * Nothing happens when both the colour and the flag match the stored values. A change updates
     * the video view and PlayControl but does not rerun the fit layout.
     */
    public void setBgColor(int bgColor, boolean enabled) {
        if (bgColor != this.bgColor || enabled != this.blurEnabled) {
            this.bgColor = bgColor;
            this.blurEnabled = enabled;
            if (this.videoView != null) {
                this.videoView.setBackgroundColor(this.bgColor);
            }

            if (this.playControl != null) {
                this.playControl.setBgColor(this.bgColor, true);
            }

        }
    }

    /**
     * Seeks the preview to timeMs; during a user's drag each seek shows one frame.
     */
    public void setAudioPlayback(int timeMs, boolean fromUser) {
        if (this.playControl != null) {
            if (fromUser) {
                // seekStart is only sent for user drags, before the seek itself.
                this.playControl.seekStart();
            }
            this.playControl.seekTo(timeMs);
        }
    }

    @Override
    public void setFrameBitmap(Bitmap bitmap) {
        if (this.videoView != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                this.videoView.setRotate(Rotation.NORMAL);
                this.videoView.setFlipHorizontally(false);
                this.videoView.setFlipVertically(false);
                this.videoView.setRenderEnabled(true);
            }

            this.videoView.setImageWithOutRender(bitmap);
        }
    }

    @Override
    public void showMessage(final String msg) {
        if (mainHandler != null) {
            mainHandler.post(new com.cynefen.videoeditor.widget.ShowMessageRunnable(this, msg));
        }
    }

    public void setCutRange(int startMs, int endMs) {
        if (this.playControl != null) {
            this.playControl.setCutRange(startMs, endMs);
        }

    }

    @Override
    public void setFilterNoRecycle(GPUImageFilter filter) {
        if (this.videoView != null) {
            this.videoView.setFilterNotRecycleNotRender(filter);
        }

    }

    public void setParticleTrack(ParticleTrack particleTrack) {
        if (this.playControl != null) {
            this.playControl.setParticleTrack(particleTrack);
        }

    }

    @Override
    public void setRenderEnabled(boolean enabled) {
        if (this.videoView != null) {
            this.videoView.setRenderEnabled(enabled);
        }

    }

    public void setFuncFilter(FunctionFilter funcFilter) {
        if (this.playControl != null) {
            this.playControl.setFuncFilter(funcFilter);
        }

    }

    public float getAudioVolume() {
        return this.playControl != null ? this.playControl.getAudioVolume() : 1.0F;
    }

    public float getVideoVolume() {
        return this.playControl != null ? this.playControl.getVideoVolume() : 1.0F;
    }

    public void setAudioVolume(float volume) {
        if (this.playControl != null) {
            this.playControl.setAudioVolume(volume);
        }

    }

    public void setMuted(boolean muted) {
        if (this.playControl != null) {
            this.playControl.setMuted(muted);
        }

    }

    public void mute() {
        this.setMuted(true);
    }

    public int getCurPlayIndex() {
        return this.playControl != null ? this.playControl.getCurPlayIndex() : 0;
    }

    @Override
    public void notifyPlayTimeChanged(int curPlayMs) {
        if (this.playTimeListeners != null && !this.playTimeMuted) {
            Iterator iterator = this.playTimeListeners.iterator();

            while (iterator.hasNext()) {
                PlayTimeListener listener = (PlayTimeListener) iterator.next();
                listener.onPlayTime(curPlayMs);
            }
        }
        mainHandler.post(new com.cynefen.videoeditor.widget.UpdateProgressRunnable(this, curPlayMs));
        this.postPlayTime(curPlayMs);
    }

    public void setRenderPaused(boolean isPause) {
        if (this.videoView != null) {
            this.videoView.setRenderPaused(isPause);
        }

    }

    public String getmAudioPath() {
        return this.playControl != null ? this.playControl.getAudioPath() : null;
    }

    public int getmAudioStartTime() {
        return this.playControl != null ? this.playControl.getAudioStartTime() : 0;
    }

    public int getmAudioEndTime() {
        return this.playControl != null ? this.playControl.getAudioEndTime() : -1;
    }

    public void pause() {
        if (this.playControl != null) {
            this.playControl.pause();
        }

    }

    public void setMagicFingerManager(TrackFilterManager manager) {
        if (this.playControl != null) {
            this.playControl.setMagicFingerManager(manager);
        }

    }

    public TrackFilterManager getMagicFingerManager() {
        return this.playControl != null ? this.playControl.getMagicFingerManager() : null;
    }

    /**
     * The one value becomes containerSize for both dimensions. State 3 with a recorded ratio
     * reruns setFitSize. Any other case, including state 3 with no ratio yet, reruns
     * applyFitState, which gives 720x720 for state 3.
     */
    public void setContainerWidthAndHeight(int width) {
        this.containerSize = width;
        if (this.fitState == 3 && this.rateW != 0 && this.rateH != 0) {
            this.setFitSize(3, this.containerSize, this.rateW, this.rateH);
        } else {
            applyFitState(this.fitState);
        }
    }

    public void setAudioStartTime(int startMs) {
        if (this.playControl != null) {
            this.playControl.setAudioStartTime(startMs);
        }

    }

    /**
     * The one-argument form always turns blur off, because it passes false as the enabled flag.
     */
    public void setBgColor(int bgColor) {
        this.setBgColor(bgColor, false);
    }

    public void setBlurSize(int blurSize) {
        this.setBlur(blurSize, true);
    }

    /**
     * Stores the values and then reruns the current fit so PlayControl.setBlur receives them. In
     * state 3 with no ratio recorded yet, setFitSize returns early and the new blur is not pushed.
     */
    public void setBlur(int blurSize, boolean enabled) {
        this.blurSize = blurSize;
        this.blurEnabled = enabled;
        int fState = getFitState();
        if (fState != 3) {
            applyFitState(fState);
        } else {
            this.setFitSize(3, this.containerSize, this.rateW, this.rateH);
        }
    }

    public boolean isPlaying() {
        return this.playControl != null ? this.playControl.isPlaying() : false;
    }

    public void setOnFingerClickListener(GPUVideoView.OnFingerClickListener listener) {
        if (this.videoView != null) {
            this.videoView.setOnFingerClickListener(listener);
        }

    }

    public void start() {
        if (this.playControl != null) {
            this.playControl.start();
        }

    }

    public void resume() {
        // The mute on time listeners is cleared before playback resumes, so the first time updates
        // after resuming reach the listeners.
        this.playTimeMuted = false;
        if (this.playControl != null) {
            this.playControl.resume();
        }

    }

    public void stop() {
        if (this.playControl != null) {
            this.playControl.stop();
        }

    }

    public void reset() {
        if (this.playControl != null) {
            this.playControl.reset();
        }

    }

    public void seekStart() {
        if (this.playControl != null) {
            this.playControl.seekStart();
        }

    }

    /**
     * PlayControl is released first. The video view is then removed from its parent, released and
     * set to null. After this, every method that checks videoView does nothing, and both fit
     * computations return early.
     */
    public void release() {
        if (this.playControl != null) {
            this.playControl.release();
        }

        if (this.videoView != null) {
            ViewGroup parent = (ViewGroup) this.videoView.getParent();
            if (parent != null && parent.indexOfChild(this.videoView) >= 0) {
                parent.removeView(this.videoView);
            }

            this.videoView.onRelease();
            this.videoView = null;
        }

    }

    public void recycle() {
        if (this.playControl != null) {
            this.playControl.recycle();
        }

    }

    @Override
    public void onSurfaceReady(boolean ready) {
        // Only a ready surface is wired: PlayControl gets the view's renderer, and the view's
        // surface texture is set up with PlayControl. A false value is ignored.
        if (ready && this.videoView != null && this.playControl != null) {
            this.playControl.surfaceRenderer = this.videoView.gpuImage.renderer;
            this.videoView.setUpSurfaceTexture(this.playControl);
        }

    }

    public int getRateW() {
        return this.rateW;
    }

    public int getRateH() {
        return this.rateH;
    }

    /**
     * Replaces the view's filter with a plain GPUImageFilter and renders once, then clears
     * PlayControl's filter as well.
     */
    public void clearFilter() {
        if (this.videoView != null) {
            this.videoView.setFilter(new GPUImageFilter());
            this.videoView.requestRender();
        }

        if (this.playControl != null) {
            this.playControl.clearFilter();
        }

    }

    @Override
    public void releaseSurface() {
        if (this.videoView != null) {
            // The runnable is queued through the video view's queueEvent instead of being run on
            // the calling thread.
            this.videoView.queueEvent(new MagicOpListenerRunnable(this));
        }

    }

    @Override
    public void setScaleMode(int processScaleType) {
        if (this.videoView != null) {
            // Values below 3 crop to fill and 3 or above fit inside; for example, 2 gives
            // CENTER_CROP and 3 gives CENTER_INSIDE.
            this.videoView.setScaleTypeWithoutRender(processScaleType < 3 ? GPUImage.ScaleType.CENTER_CROP : GPUImage.ScaleType.CENTER_INSIDE);
        }

    }

    /**
     * Adds to the list instead of replacing. A null listener is ignored, and adding the same
     * listener twice makes it receive each time twice.
     */
    public void setPlayTimeListener(PlayTimeListener listener) {
        if (listener != null) {
            this.playTimeListeners.add(listener);
        }

    }

    public void setOnVideoViewListener(VideoViewListener listener) {
        this.onVideoViewListener = listener;
    }

    public void setButtonStateChangeListener(ButtonStateChangeListener listener) {
        this.buttonStateChangeListener = listener;
    }

    /**
     * The same manager is read by postStickerTime and given to the sticker controller as its
     * timeline.
     */
    public void setStickerManager(ElementManager stickerManager) {
        this.stickerManager = stickerManager;
        StickerController stickerController = this.stickerOperator;
        if (stickerController != null) {
            stickerController.setTimeline(stickerManager);
        }

    }

    public int getCurPlayMs() {
        return this.playControl != null ? this.playControl.getCurPlayMs() : 0;
    }

    public org.cynefen.slideshow.filter.effect.SpecialEffectResList getSpecialEffectShowManager() {
        return this.playControl != null ? this.playControl.getSpecialEffectShowManager() : null;
    }

    public void setSpecialEffectShowManager(org.cynefen.slideshow.filter.effect.SpecialEffectResList specialEffectShowManager) {
        if (this.playControl != null) {
            this.playControl.setSpecialEffectShowManager(specialEffectShowManager);
        }

    }

    public ElementManager getStickerManager() {
        return this.stickerManager;
    }

    @Override
    public void enableAutoClean() {
        if (this.videoView != null) {
            this.videoView.setAutoCleanBeforeDraw(true);
        }

    }

    @Override
    public void applyBackgroundColor(int color) {
        if (this.videoView != null) {
            this.videoView.setBackgroundColor(color);
        }

    }

    public void setFilterBackVisibility(int visibility) {
        if (this.magicBackButton != null) {
            this.magicBackButton.setVisibility(visibility);
        }

    }

    public int getBgColor() {
        return this.bgColor;
    }

    public int getBlurSize() {
        return this.blurSize;
    }

    public int getTotalTimeMs() {
        return this.playControl != null ? this.playControl.getTotalTimeMs() : 0;
    }

    /**
     * Only applies when the video view exists and the state actually differs. To reapply the
     * current state after a size change, use setContainerWidthAndHeight or setBlur instead.
     */
    public void setFitState(int state) {
        if (this.videoView != null) {
            if (this.fitState != state) {
                applyFitState(state);
            }
        }
    }

    public interface BarCommonCallback {
        void onBarBack();

        void onBarSize();
    }

    public interface PlayTimeListener {
        void onPlayTime(int time);
    }

    public interface ButtonStateChangeListener {
    }

    /**
     * onPauseStateChanged receives the inverse of PlayControl's playing flag, and
     * onShowSizeChanged is only raised by applyFitState.
     */
    public interface VideoViewListener {
        void onShowSizeChanged(int width, int height);

        void onProgress(int progress);

        void onPauseStateChanged(boolean paused);

        void onStickerChanged(int id, int mtWidth, int mtHeight, int resType, String path, float scaleX, float scaleY);
    }

    public enum BgState {
        BLUR,
        COLOR,
        NONE
    }
}
