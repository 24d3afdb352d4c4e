/*
 * Main editing bar under the video preview: a seek bar that follows playback and a horizontal
 * option menu, plus methods that open magic, filter, finger, effect, music and background sub
 * bars, or rotate or flip every input. Each sub bar is added to this bar's parent, slides in, and
 * reports its removal back through onRemove. The sub bars receive, as they need them, this bar's
 * ColorCoverStore, its full-screen tool frame and its filter helper list. setVideoInfo routes the
 * video view's play-time and sticker events here. releaseManagers clears the shared covers and the
 * view's effect and sticker managers.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.EditBackgroundOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.MagicFingerOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2;
import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.control.StickerController;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import app.magic.store.MagicDataWrapper;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;

public class VideoMainOpBar extends RelativeLayout implements VideoImageShowView.PlayTimeListener, StickerController.StickerListener, NormalOpBar.RemoveListener {
    PreViewSeekBar seekBar;
    VideoImageShowView imageShowView;
    /**
     * A single store created in initView and passed to the effect, filter, finger and magic bars,
     * so covers placed in one bar are seen by the others; releaseManagers clears it.
     */
    private ColorCoverStore coverContainer;
    /**
     * Frame set by the host and handed on to the finger, magic and music bars.
     */
    FrameLayout fullTool;
    private VideoMainOpBar2.TopBarListener topBarListener;
    com.dorvatro.beauty.videoeditor.widget2.StickerOpBar stickerBar;
    /**
     * The same list instance is passed to every FilterOpBar opened from here and is returned by
     * getFunctionFilterHelpers.
     */
    private List<FunctionFilterHelper> functionFilterHelpers = new ArrayList<>();
    private PreViewSeekBar.SeekActionListener seekListener = new VideoSeekListener(this);
    com.dorvatro.beauty.videoeditor.widget2.StickerOpBar.StickAddListener stickerAddListener;
    private MainOpAdapter.OpClickListener opListener = new MainOpMenuListener(this);

    public VideoMainOpBar(Context context) {
        super(context);
        initView(context);
    }

    public VideoMainOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoMainOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor, so the layout, seek bar, option menu and cover store exist as
     * soon as the bar is built.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.plus_view_bar_video_main, this, true);
        seekBar = findViewById(R.id.main_op_preview);
        if (seekBar != null) {
            seekBar.setActionListener(seekListener);
        }
        RecyclerView optionContainer = findViewById(R.id.main_op_options);
        optionContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        MainOpAdapter adapter = new MainOpAdapter(context);
        adapter.setOnOpClickListener(opListener);
        optionContainer.setAdapter(adapter);
        coverContainer = new ColorCoverStore();
    }

    /**
     * Without a parent nothing is added and no listener fires; the new bar takes its own height (the
     * parent wraps it: the preview above keeps the rest) and slides up from this bar's height over 300 ms.
     */
    void addBarView(View view) {
        if (getParent() != null) {
            ViewGroup.LayoutParams rparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup) getParent()).addView(view, rparam);
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, getHeight(), 0f);
            animation.setDuration(300);
            view.startAnimation(animation);
            // The host is told only after the view has been added and its animation started.
            if (topBarListener != null) {
                topBarListener.onBarAdded();
            }
        }
    }

    /**
     * Opens an EditBackgroundOpBar bound to the video view; unlike most other sub bars, it
     * receives no cover store.
     */
    final void showStickerBar() {
        EditBackgroundOpBar bar = new EditBackgroundOpBar(getContext());
        bar.setVideoInfo(imageShowView);
        bar.setRemoveThisListener(this);
        addBarView(bar);
    }

    final void showEffectBar() {
        EffectOpBar bar = new EffectOpBar(getContext());
        bar.setCoverContainer(coverContainer);
        bar.setVideoInfo(imageShowView);
        bar.setRemoveThisListener(this);
        // The runnable is posted on the new bar itself, with a 500 ms delay, before the bar is
        // added to the parent.
        bar.postDelayed(new EffectToolRunnable(this, bar), 500);
        // While playback is paused, the new bar's seek ball starts where the main seek bar stands,
        // so both show the same moment. The filter, finger, magic and music bars repeat this step.
        if (imageShowView != null && !imageShowView.isPlaying()) {
            if (seekBar != null) {
                bar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        addBarView(bar);
    }

    final void showFilterBar() {
        FilterOpBar bar = new FilterOpBar(getContext());
        bar.setCoverContainer(coverContainer);
        bar.setVideoInfo(imageShowView);
        bar.setFunctionFilterHelpers(functionFilterHelpers);
        bar.setRemoveThisListener(this);
        if (imageShowView != null && !imageShowView.isPlaying()) {
            if (seekBar != null) {
                bar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        // The 300 ms delay here equals the slide-in animation length set in addBarView.
        bar.postDelayed(new FullToolBinder(this, bar), 300);
        addBarView(bar);
    }

    final void showFingerBar() {
        MagicFingerOpBar bar = new MagicFingerOpBar(getContext());
        bar.setCoverContainer(coverContainer);
        bar.setVideoInfo(imageShowView);
        bar.setFullTool(fullTool);
        bar.setRemoveThisListener(this);
        if (imageShowView != null && !imageShowView.isPlaying()) {
            if (seekBar != null) {
                bar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        addBarView(bar);
    }

    /**
     * Pauses playback and toggles one flip flag on every non-null input; which flag depends on
     * that input's total rotation.
     */
    final void flipInputs() {
        if (imageShowView != null) {
            if (imageShowView.isPlaying()) {
                imageShowView.pause();
            }
        }
        if (imageShowView != null) {
            SlideResourceManager manager = imageShowView.getInputOperator();
            if (manager != null) {
                List<InputRes> list = manager.getResList();
                for (InputRes res : list) {
                    if (res != null) {
                        boolean horizontal = res.isFlipHorizontal;
                        boolean flipVertical = res.isFlipVertical;
                        int rotation = res.userRotation;
                        // Brings the user rotation into 0..359 before the video's own rotation is
                        // added, e.g. -90 becomes 270.
                        while (rotation < 0) {
                            rotation += 360;
                        }
                        while (rotation >= 360) {
                            rotation -= 360;
                        }
                        int v_rotation = res.videoRotation;
                        // The double modulo keeps the sum in 0..359 even when videoRotation is
                        // negative, e.g. 270 + 180 = 450 gives 90, which flips the vertical flag.
                        int total = ((rotation + v_rotation) % 360 + 360) % 360;
                        // a frame turned sideways flips on the other axis
                        if (total == 90 || total == 270) {
                            flipVertical = !flipVertical;
                        } else {
                            horizontal = !horizontal;
                        }
                        res.isFlipVertical = flipVertical;
                        res.isFlipHorizontal = horizontal;
                    }
                }
                // Called once after the whole list has changed, at the current play time, rather
                // than once per input.
                imageShowView.setAudioPlayback(imageShowView.getCurPlayMs(), false);
            }
        }
    }

    final void showMagicBar() {
        // Starts a fetch when no magic items are loaded yet; the bar is built right away without
        // waiting for it.
        if (MagicDataWrapper.getInstance().getMagics().isEmpty()) {
            MagicDataWrapper.getInstance().fetch(getContext());
        }
        MagicOpBar bar = new MagicOpBar(getContext());
        bar.setCoverContainer(coverContainer);
        bar.setVideoInfo(imageShowView);
        bar.setFullTool(fullTool);
        bar.setRemoveThisListener(this);
        if (imageShowView != null && !imageShowView.isPlaying()) {
            if (seekBar != null) {
                bar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        addBarView(bar);
    }

    final void showMusicBar() {
        MusicOpBar bar = new MusicOpBar(getContext());
        bar.setVideoInfo(imageShowView);
        bar.setFullTool(fullTool);
        bar.setRemoveThisListener(this);
        if (imageShowView != null && !imageShowView.isPlaying()) {
            if (seekBar != null) {
                bar.setDefaultSeekBallPosition(seekBar.getSeekBarPosition());
            }
        }
        addBarView(bar);
    }

    /**
     * Adds 90 degrees to the user rotation of every non-null input and wraps the result, e.g. 270
     * becomes 0, and a stored -90 also ends at 0.
     */
    final void rotateInputs() {
        if (imageShowView != null) {
            if (imageShowView.isPlaying()) {
                imageShowView.pause();
            }
        }
        if (imageShowView != null) {
            SlideResourceManager manager = imageShowView.getInputOperator();
            if (manager != null) {
                List<InputRes> list = manager.getResList();
                for (InputRes res : list) {
                    if (res != null) {
                        int rotation = res.userRotation + 90;
                        while (rotation < 0) {
                            rotation += 360;
                        }
                        while (rotation >= 360) {
                            rotation -= 360;
                        }
                        res.userRotation = rotation;
                    }
                }
                imageShowView.setAudioPlayback(imageShowView.getCurPlayMs(), false);
            }

        }
    }

    @Override
    public void onStickersChanged() {

    }

    @Override
    public void onStickerRemoved(int pad) {
        // The element and its cover share the pad id, so both stores drop the same sticker.
        if (imageShowView != null && imageShowView.getStickerManager() != null) {
            imageShowView.getStickerManager().removeElementById(pad);
        }
        if (coverContainer != null) {
            coverContainer.removeCover(pad);
        }
    }

    public void setSeekPosition(int milliSecond, int totalMilliSecond) {
        if (seekBar != null) {
            // For example, 30000 of 60000 ms gives 0.5; a total of 0 yields Infinity or NaN
            // instead of throwing.
            seekBar.setSeekBarPosition((float) milliSecond / totalMilliSecond);
        }
    }

    @Override
    public void onStickerReady() {

    }

    @Override
    public void onStickerSelected(int pad) {

    }

    @Override
    public void onRemove() {
        // Forwards a sub bar's removal to the host; nothing happens when no listener is set.
        if (topBarListener != null) {
            topBarListener.onBarRemoved();
        }
    }

    @Override
    public void onPlayTime(int time) {
        if (imageShowView != null && imageShowView.getInputOperator() != null) {
            // The seek update is posted to this view's message queue instead of being applied
            // inline, and it is skipped when the view has no input operator.
            post(new SeekPositionTask(this, time));
        }
    }

    /**
     * Empties the shared cover store, then empties the view's effect and sticker managers and sets
     * both to null. A StickerOpBar set up afterwards finds no manager on the view and falls back
     * to ElementManager.getInstance().
     */
    public void releaseManagers() {
        if (coverContainer != null) {
            coverContainer.clearCovers();
        }
        if (imageShowView != null) {
            if (imageShowView.getSpecialEffectShowManager() != null) {
                imageShowView.getSpecialEffectShowManager().clear();
                imageShowView.setSpecialEffectShowManager(null);
            }
            if (imageShowView.getStickerManager() != null) {
                imageShowView.getStickerManager().clear();
                imageShowView.setStickerManager(null);
            }
        }
    }

    /**
     * Only delegates to stickerBar and does nothing while that field is null.
     */
    public void detachStickerListeners() {
        if (stickerBar != null) {
            stickerBar.refreshStickerLayout();
        }
    }

    /**
     * Releases the adapter of the first MagicOpBar among this bar's siblings and stops there. Any
     * Throwable along the way is printed and swallowed, so the caller never sees a failure.
     */
    public void refreshMagicBar() {
        try {
            if (getParent() instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) getParent();
                for (int i = 0; i < p.getChildCount(); i++) {
                    View s = p.getChildAt(i);
                    if (s instanceof MagicOpBar) {
                        ((MagicOpBar) s).releaseAdapter();
                        break;
                    }
                }
            }
        } catch (Throwable w) {
            w.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach filter bars opened
     * later.
     */
    public List<FunctionFilterHelper> getFunctionFilterHelpers() {
        return functionFilterHelpers;
    }

    public VideoMainOpBar2.TopBarListener getTopBarListener() {
        return topBarListener;
    }

    public void setAddClickListener(com.dorvatro.beauty.videoeditor.widget2.StickerOpBar.StickAddListener listener) {
        stickerAddListener = listener;
    }

    public void setDefaultFunction(MainOpAdapter.OpEntity func) {
        // Opens the matching sub bar, and any other OpEntity value opens nothing; a null argument
        // throws NullPointerException from the enum switch.
        switch (func) {
            case MAGIC:
                showMagicBar();
                break;
            case FILTER:
                showFilterBar();
                break;
            case FINGER:
                showFingerBar();
                break;
            case EFFECT:
                showEffectBar();
                break;
            case MUSIC:
                showMusicBar();
                break;
            default:
                break;
        }
    }


    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
    }

    public void setTopBarListener(VideoMainOpBar2.TopBarListener topBarListener) {
        this.topBarListener = topBarListener;
    }

    /**
     * Registers this bar only when the view, its input operator and the seek bar all exist. The
     * seek bar gets a video source only when the first resource has type 0.
     */
    public void setVideoInfo(VideoImageShowView info) {
        imageShowView = info;
        if (imageShowView != null
                && imageShowView.getInputOperator() != null
                && seekBar != null) {
            imageShowView.setPlayTimeListener(this);
            imageShowView.setOnStickerChangedListener(this);
            SlideResourceManager slideResourceManager = imageShowView.getInputOperator();
            InputRes res = slideResourceManager.findResAt(0);
            if (res != null && res.resType == 0) {
                seekBar.setVideoSource(res.filePath, res.durationMs);
            }
        }
    }
}
