/*
 * Main editing bar under the preview. It holds a preview seek bar and a horizontal list of
 * operations, and it opens feature bars (music, time, filter, background, magic finger, magic) by
 * adding them to its own parent with a slide-up animation. setVideoInfo registers this bar as the
 * view's play-time and sticker listener and fills the seek bar with frames; each play-time report
 * is posted to the UI thread and turned into a seek position. Each opened bar gets the shared
 * video view, and where it uses them the full-tool container and shared ColorCoverStore, plus this
 * bar as its remove listener, so topBarListener hears both additions and removals. rotateAllInputs
 * and flipAllInputs change every resource and then restart audio playback at the current time.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.magic.store.MagicDataWrapper;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter2;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.InputResConverter;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;
import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;

public class VideoMainOpBar2 extends RelativeLayout
        implements VideoImageShowView.PlayTimeListener, StickerController.StickerListener, NormalOpBar.RemoveListener {

    /**
     * Told when a feature bar is added through addViewWithAnimation and when onRemove is called.
     */
    public interface TopBarListener {

        void onBarRemoved(); // 底部item关闭底部功能bar

        void onBarAdded(); // 底部item打开底部功能bar
    }

    /**
     * Null until setVideoInfo; the methods here test it before calling into it.
     */
    VideoImageShowView videoShowView;
    FrameLayout fullTool;
    PreViewSeekBar2 seekBar;
    StickerOpBar stickerOpBar;

    StickerOpBar.StickAddListener addClickListener;
    private TopBarListener topBarListener;

    /**
     * One store shared by the filter, magic finger and magic bars; sticker removal and
     * releaseEffects also remove covers from it.
     */
    ColorCoverStore coverContainer;
    /**
     * This list is handed to every filter bar opened from here and is returned by
     * getFunctionFilterHelpers.
     */
    private List<FunctionFilterHelper> functionFilterHelpers = new ArrayList<>();

    public VideoMainOpBar2(Context context) {
        super(context);

        init(context);
    }

    public VideoMainOpBar2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public VideoMainOpBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Called by every constructor. seekBarListener and adapterListener are field initializers,
     * which run after super() and before the constructor body, so both are already set when init
     * wires them.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_video_main2, this, true);

        seekBar = (PreViewSeekBar2) findViewById(R.id.main_op_preview);
        if (seekBar != null) {
            seekBar.setActionListener(seekBarListener);
        }

        RecyclerView opContainer = (RecyclerView) findViewById(R.id.main_op_options);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        opContainer.setLayoutManager(manager);

        MainOpAdapter2 adapterOp = new MainOpAdapter2(context);
        adapterOp.setOnOpClickListener(adapterListener);
        opContainer.setAdapter(adapterOp);

        // Created once here and then handed to every bar that takes a cover container.
        coverContainer = new ColorCoverStore();
    }

    private PreViewSeekBar2.ActionListener seekBarListener = new SeekBarListener(this);

    private MainOpAdapter2.OpClickListener adapterListener = new MainOpClickHandler(this);

    /**
     * Adds the view as a sibling in this bar's parent, full width and wrap-content height, and
     * slides it up from this bar's height to 0 over 300 ms. With no parent nothing is added and
     * topBarListener is not told.
     */
    void addViewWithAnimation(View view) {
        if (getParent() != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((ViewGroup) getParent()).addView(view, layoutParams);

            Animation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(300);
            view.startAnimation(animation);

            if (topBarListener != null) {
                topBarListener.onBarAdded();
            }
        }
    }

    /**
     * The view, its input manager and the seek bar must all be present; otherwise only the field
     * is stored and no listeners are registered.
     */
    public void setVideoInfo(VideoImageShowView showView) {
        this.videoShowView = showView;

        if ((videoShowView != null) && (videoShowView.getInputOperator() != null) && (seekBar != null)) {

            videoShowView.setPlayTimeListener(this);
            videoShowView.setOnStickerChangedListener(this);
            // Frames are built from the manager's resources and laid out against the view's total
            // time.
            List<InputResConverter.ResourceEntry> resList = InputResConverter.create().convert(videoShowView.getInputOperator());

            seekBar.setFrames(resList, videoShowView.getTotalTimeMs());

        }
    }

    /**
     * Adds 90 degrees to each resource's userRotation and normalizes the result into [0, 360): 270
     * becomes 0 and 300 becomes 30. Audio then restarts at the current play position.
     */
    final void rotateAllInputs() {

        if (videoShowView != null) {
            if (videoShowView.isPlaying()) {
                videoShowView.start();
            }

            SlideResourceManager inputOperator = videoShowView.getInputOperator();
            if (inputOperator != null) {
                List<InputRes> resList = inputOperator.getResList();

                for (InputRes res : resList) {
                    if (res != null) {
                        int rotation = res.userRotation + 90;
                        while (rotation < 0) {
                            rotation = rotation + 360;
                        }
                        while (rotation >= 360) {
                            rotation = rotation - 360;
                        }
                        res.userRotation = rotation;
                    }
                }

                int curMs = videoShowView.getCurPlayMs();
                videoShowView.setAudioPlayback(curMs, false);
            }
        }
    }


    /**
     * Toggles one flip flag per resource, chosen by the displayed rotation. For example,
     * userRotation 450 normalizes to 90, and with videoRotation 180 the total is 270, so
     * isFlipVertical toggles; a total of 0 or 180 toggles isFlipHorizontal instead.
     */
    final void flipAllInputs() {

        if (videoShowView != null) {
            if (videoShowView.isPlaying()) {
                videoShowView.start();
            }

            SlideResourceManager inputOperator = videoShowView.getInputOperator();

            if (inputOperator != null) {
                List<InputRes> resList = inputOperator.getResList();

                for (InputRes res : resList) {

                    if (res != null) {
                        boolean isFlipHorizontal = res.isFlipHorizontal;
                        boolean isFlipVertical = res.isFlipVertical;

                        int rotation = res.userRotation;
                        while (rotation < 0) {
                            rotation = rotation + 360;
                        }
                        while (rotation >= 360) {
                            rotation = rotation - 360;
                        }

                        // The double modulo keeps the total in [0, 360) even for a negative
                        // videoRotation: 0 with -90 gives ((-90 % 360) + 360) % 360 = 270.
                        int totalRotation = (((rotation + res.videoRotation) % 360) + 360) % 360;
                        if ((totalRotation == 90) || (totalRotation == 270)) {
                            isFlipVertical = !isFlipVertical;
                        } else {
                            isFlipHorizontal = !isFlipHorizontal;
                        }
                        res.isFlipHorizontal = isFlipHorizontal;
                        res.isFlipVertical = isFlipVertical;
                    }
                }

                int curMs = videoShowView.getCurPlayMs();
                videoShowView.setAudioPlayback(curMs, false);
            }
        }
    }

    /**
     * The current seek position is passed as the starting point only when the view exists, is
     * paused and the seek bar exists; the filter, magic finger and magic bars follow the same
     * rule.
     */
    final void openMusicBar() {

        MusicOpBar2 musicOpBar = new MusicOpBar2(getContext());

        musicOpBar.setVideoInfo(videoShowView);
        // Registers this bar as the remove listener, so onRemove below can relay the removal to
        // topBarListener.
        musicOpBar.setRemoveThisListener(VideoMainOpBar2.this);

        musicOpBar.setFullTool(fullTool);

        if (videoShowView != null) {
            if (!videoShowView.isPlaying() && (seekBar != null)) {
                musicOpBar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        addViewWithAnimation(musicOpBar);
    }

    /**
     * The time bar gets no seek position; its setVideoInfo reads the current show times itself.
     */
    final void openTimeBar() {
        TimeOpBar timeOpBar = new TimeOpBar(getContext());
        timeOpBar.setVideoInfo(videoShowView);
        timeOpBar.setFullTool(fullTool);
        timeOpBar.setRemoveThisListener(VideoMainOpBar2.this);
        addViewWithAnimation(timeOpBar);
    }

    final void openFilterBar() {

        FilterOpBar2 filterOpBar = new FilterOpBar2(getContext());
        filterOpBar.setCoverContainer(coverContainer);
        filterOpBar.setVideoInfo(videoShowView);
        filterOpBar.setRemoveThisListener(VideoMainOpBar2.this);
        filterOpBar.setFunctionFilterHelpers(functionFilterHelpers);
        if (videoShowView != null) {
            if (!videoShowView.isPlaying() && (seekBar != null)) {
                filterOpBar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }

        // Posted on the filter bar before it is attached; Android holds runnables posted to a
        // detached view until it is attached, and this one runs 300 ms later, the same length as
        // the slide animation.
        filterOpBar.postDelayed(new FilterFullToolRunnable(this, filterOpBar), 300);

        addViewWithAnimation(filterOpBar);
    }

    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
    }

    /**
     * Only MUSIC, MAGIC and FILTER open a bar; any other op type does nothing.
     */
    public void setDefaultFunction(MainOpAdapter.OpEntity opType) {
        switch (opType) {
            case MUSIC:
                this.openMusicBar();
                break;
            case MAGIC:
                this.openMagicBar();
                break;
            case FILTER:
                this.openFilterBar();
                break;
            default:
                break;
        }
    }

    /**
     * The background bar gets neither the full-tool container nor a seek position.
     */
    final void openBackgroundBar() {
        EditBackgroundOpBar backgroundOpBar = new EditBackgroundOpBar(getContext());
        backgroundOpBar.setVideoInfo(videoShowView);
        backgroundOpBar.setRemoveThisListener(VideoMainOpBar2.this);
        addViewWithAnimation(backgroundOpBar);
    }

    final void openMagicFingerBar() {

        MagicFingerOpBar magicFingerOpBar = new MagicFingerOpBar(getContext());
        magicFingerOpBar.setCoverContainer(coverContainer);
        magicFingerOpBar.setVideoInfo(videoShowView);
        magicFingerOpBar.setFullTool(fullTool);
        magicFingerOpBar.setRemoveThisListener(VideoMainOpBar2.this);

        if (videoShowView != null) {
            if (!videoShowView.isPlaying() && (seekBar != null)) {
                magicFingerOpBar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }

        addViewWithAnimation(magicFingerOpBar);
    }

    /**
     * Asks MagicDataWrapper to fetch only when its magic list is empty; the bar is built right
     * after that call returns.
     */
    final void openMagicBar() {

        if (MagicDataWrapper.getInstance().getMagics().isEmpty()) {
            MagicDataWrapper.getInstance().fetch(getContext());
        }

        MagicOpBar2 magicOpBar = new MagicOpBar2(getContext());
        magicOpBar.setCoverContainer(coverContainer);
        magicOpBar.setVideoInfo(videoShowView);
        magicOpBar.setFullTool(fullTool);
        magicOpBar.setRemoveThisListener(VideoMainOpBar2.this);

        if (videoShowView != null) {
            if (!videoShowView.isPlaying() && (seekBar != null)) {
                magicOpBar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        addViewWithAnimation(magicOpBar);
    }

    /////////////////// Sticker
    @Override
    public void onStickersChanged() {
    }

    @Override
    public void onStickerSelected(int index) {
    }

    /**
     * Removes the sticker with this index from the view's sticker manager and its cover from the
     * shared store, skipping each step whose target is null.
     */
    @Override
    public void onStickerRemoved(int index) {
        if (videoShowView != null) {
            if (videoShowView.getStickerManager() != null) {
                videoShowView.getStickerManager().removeElementById(index);
            }
        }

        if (coverContainer != null) {
            coverContainer.removeCover(index);
        }
    }

    @Override
    public void onStickerReady() {
    }

    public void setAddClickListener(StickerOpBar.StickAddListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Relays the removal to topBarListener when one is set.
     */
    @Override
    public void onRemove() {
        if (topBarListener != null) {
            topBarListener.onBarRemoved();
        }
    }

    /**
     * The seek bar update is posted to this view's message queue, so it runs on the UI thread.
     */
    @Override
    public void onPlayTime(int curPlayMs) {

        if ((videoShowView != null) && (videoShowView.getInputOperator() != null)) {
            this.post(new Runnable() {
                @Override
                public void run() {

                    float pos = 0f;
                    int totalMs = videoShowView.getTotalTimeMs();
                    // The position follows the reported play time whether playing or paused.
                    pos = (float) curPlayMs / (float) totalMs;
                    // Scales to per-mille before setProgressRatio divides again: 1500 of 6000 ms
                    // gives 250 / 1000 = 0.25.
                    setProgressRatio((int) (pos * 1000), 1000);
                }
            });
        }
    }

    /**
     * Sends progress / total to the seek bar as a float fraction; does nothing without a seek bar.
     */
    public void setProgressRatio(int progress, int total) {

        if (seekBar != null) {
            float ratio = (float) progress / (float) total;

            seekBar.setSeekBarPosition(ratio);
        }
    }

    /**
     * Clears every cover, then clears the view's special-effect and sticker managers and detaches
     * each one by setting it to null.
     */
    public void releaseEffects() {
        if (coverContainer != null) {
            coverContainer.clearCovers();
        }

        if (videoShowView != null) {

            if (videoShowView.getSpecialEffectShowManager() != null) {
                videoShowView.getSpecialEffectShowManager().clear();
                videoShowView.setSpecialEffectShowManager(null);
            }

            if (videoShowView.getStickerManager() != null) {
                videoShowView.getStickerManager().clear();
                videoShowView.setStickerManager(null);
            }
        }
    }


    /**
     * Returns the field itself, so callers share the list with the filter bars.
     */
    public List<FunctionFilterHelper> getFunctionFilterHelpers() {
        return functionFilterHelpers;
    }


    public TopBarListener getTopBarListener() {
        return topBarListener;
    }

    public void setTopBarListener(TopBarListener topBarListener) {
        this.topBarListener = topBarListener;
    }

    /**
     * Refreshes the sticker bar's layout when one is held.
     */
    public void releaseStickerBar() {
        if (stickerOpBar != null) {
            stickerOpBar.refreshStickerLayout();
        }
    }

    /**
     * Scans this bar's siblings for the first MagicOpBar2 and resets its adapter. Any Throwable
     * raised along the way is caught and printed, so this method never throws.
     */
    public void dismissMagicBar() {

        try {
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = parent.getChildAt(i);
                    if (view instanceof MagicOpBar2) {
                        ((MagicOpBar2) view).resetAdapter();
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
