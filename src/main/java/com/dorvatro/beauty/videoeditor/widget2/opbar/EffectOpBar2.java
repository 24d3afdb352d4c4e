/*
 * Effect bar over a playing video. When the user picks an effect, a coloured cover span is started
 * on ColorCoverView at the current play fraction. At the same time a copy of the effect, starting
 * at that same fraction, is added to the video's effect list. A span is closed when the selection
 * is cleared or when playback comes within 200 ms of the end; back and size presses undo the last
 * span and effect. setVideoInfo wires the listeners once the views exist, and setCoverContainer
 * restores saved covers. Confirm and cancel both dismiss the bar and release it, which saves the
 * covers into the store.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvatro.beauty.videoeditor.adapter.EffectAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter2;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.InputResConverter;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;

public class EffectOpBar2 extends NormalOpBar implements VideoImageShowView.PlayTimeListener,
        PreViewSeekBar2.VisibleListener, EffectAdapter.EffectListener, VideoImageShowView.BarCommonCallback {
    private PreViewSeekBar2 seekBar;
    VideoImageShowView videoView;
    private SpecialEffectResList effectManager;
    private SpecialEffectRes currentEffect;

    private FrameLayout fullTool;

    private PreViewSeekBar2.ActionListener seekListener = new EffectSeekListener(this);

    ColorCoverView coverView;
    private ColorCoverStore coverStore;

    /**
     * The span being grown for the effect in progress; null when no effect is running.
     */
    ColorCoverView.CoverItem currentCover;

    /**
     * Posted when an effect is picked; removed on clear, near the end, and on release.
     */
    Runnable coverUpdater = new EffectProgressUpdater(this);

    Runnable resetRunnable = new EffectProgressStopper(this);

    /**
     * Makes the end-of-video handling in onPlayTime run only once per approach to the end.
     */
    boolean ended = false;

    public EffectOpBar2(Context context) {
        super(context);
    }

    public EffectOpBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectOpBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupEffectList() {
        RecyclerView effectList
                = (RecyclerView) findViewById(R.id.effect_container);
        // Effect thumbnails are laid out in a single horizontal row, with 15 dp spacing applied by
        // EdgeSpacingDecoration.
        effectList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        int spacing = DensityUtil.dip2px(getContext(), 15f);
        effectList.addItemDecoration(new EdgeSpacingDecoration(spacing,
                spacing,
                spacing));

        EffectAdapter effectAdapter = new EffectAdapter(getContext());
        // Taps in the adapter arrive back at onEffectSelected.
        effectAdapter.setEffectListener(this);
        effectList.setAdapter(effectAdapter);
    }

    /**
     * Requires videoView and coverStore to be set. It detaches from the video so no further
     * callbacks reach this bar.
     */
    private void release() {
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        videoView.setEffectBackVisibility(View.GONE);
        if (seekBar != null) {
            seekBar.clearBitmaps();
        }
        // The covers are saved into the store before clearCovers, otherwise they would be lost;
        // both confirm and cancel go through this path.
        coverStore.addCovers(coverView.getCovers(),
                MainOpAdapter2.OpEntity.EFFECT, true);
        coverView.clearCovers();
        removeCallbacks(coverUpdater);
    }

    private void onFullToolSet() {
    }

    public void setSeekBarFraction(int curMs, int totalMs) {
        if (seekBar != null) {
            // Float division, e.g. 3000 of 12000 ms gives 0.25; a totalMs of 0 yields NaN or
            // Infinity.
            seekBar.setSeekBarPosition(curMs * 1.0f / totalMs);
        }
    }

    @Override
    protected void initViews(Context context) {
        // The layout is inflated into this view, so the findViewById calls below, including the
        // one in setupEffectList, resolve only after it.
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_effect2,
                this, true);
        seekBar = (PreViewSeekBar2) findViewById(R.id.effect_op_preview);
        coverView = (ColorCoverView) findViewById(R.id.color_cover);
        setupEffectList();
        initButtons();
    }

    @Override
    public void onEffectSelected(SpecialEffectRes res) {
        if (videoView != null && res != null) {
            // The first cover on an empty timeline is what makes the effect back control visible.
            if (coverView.getCovers().size() == 0) {
                videoView.setEffectBackVisibility(View.VISIBLE);
            }
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            // A new span starts with zero width at the play fraction, e.g. 2000 of 8000 ms gives
            // start = end = 0.25; coverUpdater then grows it.
            currentCover = new ColorCoverView.CoverItem(getRandomColor());
            currentCover.start = (videoView.getCurPlayMs()
                    * 1.0f / videoView.getTotalTimeMs());
            currentCover.end = currentCover.start;
            if (coverView != null) {
                coverView.addCover(currentCover);
                coverView.invalidate();
            }
            post(coverUpdater);
            // Each pick is copied so that every added effect keeps its own start and end
            // positions.
            currentEffect = res.copyRes();
            currentEffect.setStartShowPosition((float) videoView.getCurPlayMs() / videoView.getTotalTimeMs());
            if (effectManager != null) {
                effectManager.add(currentEffect);
            }
            videoView.mute();
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            AnalyticsTracker.trackEvent(getContext(), "Magic",
                    "Effect",
                    res.getName());
        }
    }

    @Override
    public void onPlayTime(int ms) {
        if (videoView != null && videoView.getInputOperator() != null) {
            // The total is recomputed from the input operator on each tick rather than read from
            // the video view.
            int totalMs = videoView.getInputOperator().updateTotalDuration();
            post(new EffectScaleRunnable(this, ms, totalMs));
            // within 200 ms of the end, the running effect is closed once
            boolean atEnd = ms + 200 >= totalMs;
            // The flag is cleared once playback is back outside the final 200 ms, so a later pass
            // can close the next effect.
            if (!atEnd && ended) {
                ended = false;
            }
            // The running effect is stretched to 1.0, the updater is stopped, and resetRunnable is
            // posted to finish the cover.
            if (currentEffect != null && atEnd && !ended) {
                currentEffect.setEndShowPosition(1f);
                currentEffect = null;
                removeCallbacks(coverUpdater);
                post(resetRunnable);
                ended = true;
            }
        }
    }

    @Override
    public void onSelectionCleared() {
        if (coverView != null && currentCover != null) {
            // A zero-width span is widened by 0.02 so that it stays visible, e.g. start 0.4 gives
            // end 0.42.
            if (currentCover.start == currentCover.end) {
                currentCover.end = currentCover.start + 0.02f;
                coverView.invalidate();
            }
        }
        removeCallbacks(coverUpdater);
        currentCover = null;
        if (currentEffect != null) {
            // The effect ends at the current play fraction, matching where the cover stopped
            // growing.
            currentEffect.setEndShowPosition((float) videoView.getCurPlayMs() / videoView.getTotalTimeMs());
            currentEffect = null;
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onVisible() {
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
        // Back and size presses run the same undo: they drop the newest cover and hide the back
        // control once none remain.
        if (videoView != null && coverView != null
                && coverView.getCovers().size() > 0) {
            coverView.removeLastCover();
            if (coverView.getCovers().size() <= 0) {
                videoView.setEffectBackVisibility(View.GONE);
            }
        }
        // The newest effect is removed as well; mute is called only when removeAt returns an
        // entry.
        if (videoView != null && effectManager != null
                && effectManager.removeAt(effectManager.size() - 1) != null) {
            videoView.mute();
        }
    }

    @Override
    public void onBarSize() {
        if (videoView != null && coverView != null
                && coverView.getCovers().size() > 0) {
            coverView.removeLastCover();
            if (coverView.getCovers().size() <= 0) {
                videoView.setEffectBackVisibility(View.GONE);
            }
        }
        if (videoView != null && effectManager != null
                && effectManager.removeAt(effectManager.size() - 1) != null) {
            videoView.mute();
        }
    }

    @Override
    protected void onConfirm() {
        dismiss();
        release();
    }

    @Override
    protected void onCancel() {
        dismiss();
        release();
    }

    /**
     * Replaces the shown covers with the EFFECT covers held in the store. The store is kept even
     * when coverView is null or nothing is cached.
     */
    public void setCoverContainer(ColorCoverStore coverContainer) {
        this.coverStore = coverContainer;
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> cached = coverStore
                    .getCovers(MainOpAdapter2.OpEntity.EFFECT);
            if (cached == null) {
                return;
            }
            for (ColorCoverView.CoverItem item : cached) {
                coverView.addCover(item);
            }
        }
    }

    public void setDefaultSeekBallPosition(float pos) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(pos);
        }
    }

    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
        onFullToolSet();
    }

    /**
     * The listeners, frames and effect list are set up only when the input operator and the seek
     * bar both exist. Otherwise the video is only stored.
     */
    public void setVideoInfo(VideoImageShowView v) {
        videoView = v;
        if (videoView != null && videoView.getInputOperator() != null
                && seekBar != null) {
            videoView.setPlayTimeListener(this);
            videoView.setBarCommonCallback(this);
            seekBar.setActionListener(seekListener);
            seekBar.setVisibleListener(this);
            // Covers restored by setCoverContainer make the back control visible straight away.
            if (coverView != null && coverView.getCovers().size() > 0) {
                v.setEffectBackVisibility(View.VISIBLE);
            }
            seekBar.setFrames(InputResConverter.create().convert(
                    v.getInputOperator()), v.getTotalTimeMs());
            // The effect list is reused from the video view, or created and attached to it, so the
            // effects added here are the ones the video holds.
            effectManager = v.getSpecialEffectShowManager();
            if (effectManager == null) {
                effectManager = new SpecialEffectResList();
                v.setSpecialEffectShowManager(effectManager);
            }
        }
    }
}
