/*
 * A deprecated editing bar for laying special effects onto a video timeline. After setVideoInfo,
 * the VideoImageShowView reports play time and back/size actions to this bar. Each effect picked
 * in the EffectAdapter list starts a coloured cover on ColorCoverView and adds a copy of the
 * effect to the shared SpecialEffectResList, both beginning at the current play fraction. Ending
 * the selection, or reaching the end of playback, closes the running effect. Back and size actions
 * undo the newest effect. Confirm and cancel detach the bar from the video and move the covers
 * into the ColorCoverStore.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorvatro.beauty.videoeditor.adapter.EffectAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;

@Deprecated
public class EffectOpBar extends NormalOpBar implements
        VideoImageShowView.PlayTimeListener,
        PreViewSeekBar.VisibleChangeListener,
        EffectAdapter.EffectListener,
        VideoImageShowView.BarCommonCallback {

    private PreViewSeekBar             seekBar;
    private FrameLayout                fullTool;
    ColorCoverView                     coverView;
    private ColorCoverStore            coverContainer;
    /**
     * Cover for the effect being applied now, null between selections; its start and end are
     * fractions of total play time.
     */
    ColorCoverView.CoverItem           currentCover;
    VideoImageShowView                 videoView;
    /**
     * Ordered list of effect copies shared with the video view; undo removes from its end.
     */
    private SpecialEffectResList       specialEffectShowManager;
    /**
     * Copy of the effect in progress; it gets an end position and is cleared when the selection
     * ends or playback nears its end.
     */
    private SpecialEffectRes           currentEffectRes;
    private PreViewSeekBar.SeekActionListener seekBarListener = new EffectSeekListener(this);
    Runnable showSeekBarTask = new EffectProgressUpdater(this);
    Runnable hideSeekBarTask = new EffectProgressStopper(this);
    /**
     * Latch so the end-of-playback close runs once each time the end is reached; it is reset when
     * play time falls back before the end.
     */
    boolean ended = false;

    public EffectOpBar(Context context) {
        super(context);
    }

    public EffectOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectOpBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.effect_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int spaceSize = DensityUtil.dip2px(getContext(), 15.0F);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(spaceSize, spaceSize, spaceSize));
        EffectAdapter adapter = new EffectAdapter(getContext());
        adapter.setEffectListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Detaches this bar from the video's callbacks, hides the effect back control, frees the seek
     * bar's bitmaps, and hands the covers to the store under EFFECT before clearing them. Needs
     * videoView and coverContainer already set.
     */
    private void clearEffect() {
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        videoView.setEffectBackVisibility(GONE);
        if (seekBar != null) {
            seekBar.recycleBitmaps();
        }
        coverContainer.addCovers(coverView.getCovers(), MainOpAdapter.OpEntity.EFFECT, true);
        coverView.clearCovers();
        removeCallbacks(showSeekBarTask);
    }

    private void onFullToolSet() {

    }

    public void setSeekPosition(int timeMs, int totalMs) {
        if (seekBar != null) {
            // The cast to float avoids integer division: 1500 of 6000 ms gives 0.25. A zero total
            // gives Infinity, or NaN when time is also zero.
            seekBar.setSeekBarPosition((float) timeMs / totalMs);
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_effect, this, true);
        seekBar = (PreViewSeekBar) findViewById(R.id.effect_op_preview);
        coverView = (ColorCoverView) findViewById(R.id.color_cover);
        initRecycler();
        initButtons();
    }

    @Override
    public void onEffectSelected(SpecialEffectRes effectRes) {
        if (videoView == null || effectRes == null) {
            return;
        }
        // The back control is shown when the first cover is added.
        if (coverView.getCovers().size() == 0) {
            videoView.setEffectBackVisibility(VISIBLE);
        }
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
        // A new cover starts with zero width at the current play fraction; 3000 of 12000 ms gives
        // 0.25 for both ends.
        currentCover = new ColorCoverView.CoverItem(getRandomColor());
        currentCover.start = videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs();
        currentCover.end = currentCover.start;
        if (coverView != null) {
            coverView.addCover(currentCover);
            coverView.invalidate();
        }
        // Posted, so the task runs on the UI thread after this method returns.
        post(showSeekBarTask);
        // Each use stores its own copy, so repeated uses of one effect keep separate start and end
        // positions.
        currentEffectRes = effectRes.copyRes();
        currentEffectRes.setStartShowPosition(videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs());
        if (specialEffectShowManager != null) {
            specialEffectShowManager.add(currentEffectRes);
        }
        videoView.mute();
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
        AnalyticsTracker.trackEvent(getContext(), "Magic", "Effect", effectRes.getName());
    }

    @Override
    public void onPlayTime(int timeMs) {
        if (videoView == null || videoView.getInputOperator() == null) {
            return;
        }
        // The total is read again from the input operator on each tick and used both for the
        // posted seek update and for the end test.
        int totalMs = videoView.getInputOperator().updateTotalDuration();
        post(new DelayedSeekRunnable(this, timeMs, totalMs));
        // Within 200 ms of the end counts as ended: with a total of 10000 ms, any time from 9800
        // ms on does.
        boolean ended = timeMs + 200 >= totalMs;
        if (!ended && this.ended) {
            this.ended = false;
        }
        // close the running effect once playback reaches the end
        if (currentEffectRes != null && ended && !this.ended) {
            currentEffectRes.setEndShowPosition(1.0f);
            currentEffectRes = null;
            removeCallbacks(showSeekBarTask);
            post(hideSeekBarTask);
            this.ended = true;
        }
    }

    @Override
    public void onSelectionCleared() {
        // A cover whose ends never moved is widened by 0.02 of the timeline.
        if (coverView != null && currentCover != null && currentCover.start == currentCover.end) {
            currentCover.end += 0.02f;
            coverView.invalidate();
        }
        removeCallbacks(showSeekBarTask);
        currentCover = null;
        if (currentEffectRes != null) {
            // The running effect ends at the current play fraction.
            currentEffectRes.setEndShowPosition(videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs());
            currentEffectRes = null;
        }
    }

    @Override
    public void onVisibilityChanged() {
        if (coverView != null) {
            coverView.invalidate();
        }
    }

    @Override
    protected String getTile() {
        return getContext().getString(R.string.plus_main_op_effect);
    }

    @Override
    public void onBarBack() {
        // Undo drops the newest cover, hides the back control once none remain, then removes the
        // newest effect from the shared list.
        if (videoView != null && coverView != null && coverView.getCovers().size() > 0) {
            coverView.removeLastCover();
            if (coverView.getCovers().size() <= 0) {
                videoView.setEffectBackVisibility(GONE);
            }
        }
        if (videoView != null && specialEffectShowManager != null
                && specialEffectShowManager.removeAt(specialEffectShowManager.size() - 1) != null) {
            videoView.mute();
        }
    }

    @Override
    public void onBarSize() {
        // Performs the same undo as onBarBack.
        if (videoView != null && coverView != null && coverView.getCovers().size() > 0) {
            coverView.removeLastCover();
            if (coverView.getCovers().size() <= 0) {
                videoView.setEffectBackVisibility(GONE);
            }
        }
        if (videoView != null && specialEffectShowManager != null
                && specialEffectShowManager.removeAt(specialEffectShowManager.size() - 1) != null) {
            videoView.mute();
        }
    }

    @Override
    protected void onConfirm() {
        // Confirm and cancel behave alike: both dismiss and clear, so the covers are kept in the
        // store either way.
        dismiss();
        clearEffect();
    }

    @Override
    protected void onCancel() {
        dismiss();
        clearEffect();
    }

    /**
     * Replaces the covers on screen with the ones the store holds under EFFECT; a null list leaves
     * the view empty.
     */
    public void setCoverContainer(ColorCoverStore coverContainer) {
        this.coverContainer = coverContainer;
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> list = this.coverContainer.getCovers(MainOpAdapter.OpEntity.EFFECT);
            if (list == null) {
                return;
            }
            for (ColorCoverView.CoverItem cover : list) {
                coverView.addCover(cover);
            }
        }
    }

    public void setDefaultSeekBallPosition(float position) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(position);
        }
    }

    /**
     * onFullToolSet is empty, so this only stores the layout.
     */
    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
        onFullToolSet();
    }

    /**
     * Callbacks are wired only when the video has an input operator and the seek bar exists.
     * Preview frames and the shared effect list are set up only when the first input has resType
     * 0. If the video has no effect list, a new one is created and given to it.
     */
    public void setVideoInfo(VideoImageShowView videoInfo) {
        videoView = videoInfo;
        if (videoView != null && videoView.getInputOperator() != null && seekBar != null) {
            videoView.setPlayTimeListener(this);
            videoView.setBarCommonCallback(this);
            seekBar.setActionListener(seekBarListener);
            seekBar.setVisibleListener(this);
            if (coverView != null && coverView.getCovers().size() > 0) {
                videoInfo.setEffectBackVisibility(VISIBLE);
            }
            InputRes inputRes = videoView.getInputOperator().getResAt(0);
            if (inputRes != null && inputRes.resType == 0) {
                seekBar.setVideoSource(inputRes.filePath, inputRes.durationMs);
                specialEffectShowManager = videoInfo.getSpecialEffectShowManager();
                if (specialEffectShowManager == null) {
                    specialEffectShowManager = new SpecialEffectResList();
                    videoInfo.setSpecialEffectShowManager(specialEffectShowManager);
                }
            }
        }
    }
}
