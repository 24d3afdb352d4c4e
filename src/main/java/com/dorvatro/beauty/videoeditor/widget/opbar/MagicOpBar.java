/*
 * A bar for drawing magic-finger particle effects over the playing video. setVideoInfo registers
 * this bar on the video view as its listener for play time, finger events, magic ops and bar
 * callbacks. Each finger press opens a ParticleTrack and a coloured cover segment on the timeline,
 * each move adds points to the track, and release closes both. Play-time callbacks keep the seek
 * bar in step and close a still-open track when playback nears the end. Confirm and cancel both
 * detach the listeners, hand the drawn covers to the ColorCoverStore and dismiss the bar.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvatro.beauty.videoeditor.adapter.MagicOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.util.PreferenceHelper;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.MagicEffectSizeBar;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.dorvatro.beauty.videoeditor.widget.tips.MagicTipOne;
import com.dorvatro.beauty.videoeditor.widget.tips.MagicTipTwo;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.lib.filter.gpu.video.GPUVideoView;

/**
 * 魔法手指操作条。
 */

@Deprecated
public class MagicOpBar extends NormalOpBar implements VideoImageShowView.PlayTimeListener,
        GPUVideoView.OnFingerClickListener, VideoImageShowView.MagicOpListener,
        PreViewSeekBar.VisibleChangeListener, MagicEffectSizeBar.EffectSizeBarListener,
        VideoImageShowView.BarCommonCallback,
        MagicTipOne.MagicTipOneListener {

    private PreViewSeekBar seekBar;
    VideoImageShowView videoView;
    /**
     * Holds the track being drawn. It is non-null only between a finger down and the matching
     * finger up.
     */
    ParticleTrack particleTrack;
    MagicBean magicBean;
    private MagicOpAdapter adapter;
    /**
     * Holds the timeline segment for the open track. It is created on finger down and dropped on
     * finger up.
     */
    ColorCoverView.CoverItem currentCover;
    ColorCoverView coverView;
    private ColorCoverStore coverContainer;

    private FrameLayout fullTool;
    private MagicEffectSizeBar sizeBar;
    /**
     * Set on finger up when the finished track had exactly one point. The next finger down reads
     * it to choose between queuing the start runnable and the resume runnable.
     */
    private boolean singleTrack = false;
    /**
     * The effect scale applied to each new track. onSizeChanged updates it only with values from 0
     * to 1.
     */
    float resScale = 0.5f;

    /**
     * Field initializers run after the NormalOpBar constructor has called initViews, so this
     * listener is still null during initViews. setVideoInfo attaches it to the seek bar later.
     */
    private PreViewSeekBar.SeekActionListener seekListener = new MagicOpBarSeekListener(this);

    public MagicOpBar(Context context) {
        super(context);
    }

    public MagicOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicOpBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This needs videoView and coverContainer to be set already. The covers are handed to the
     * store before coverView is cleared, and the finger listener is removed so that no new tracks
     * start after the bar closes.
     */
    private void releaseControls() {
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        if (seekBar != null) {
            seekBar.recycleBitmaps();
        }
        videoView.setRenderPaused(false);
        videoView.pause();
        videoView.setOnFingerClickListener(null);
        coverContainer.addCovers(coverView.getCovers(), MainOpAdapter.OpEntity.MAGIC, true);
        coverView.clearCovers();
        videoView.setBackground(View.GONE, View.GONE);
        removeCallbacks(hideCoverTask);
        if (sizeBar != null && sizeBar.getVisibility() == View.VISIBLE) {
            sizeBar.hide();
        }
    }

    /**
     * 第一次使用显示的提示层
     */
    final void showFirstTip() {
        // The tip appears only when the preference is unset and a full-tool container exists.
        // Saving the preference right after adding the tip means it shows once.
        if (PreferenceHelper.isPreferenceUnset(getContext(), "tip_key_magic") && fullTool != null) {
            MagicTipOne tip = new MagicTipOne(getContext());
            tip.setListener(this);
            fullTool.addView(tip);
            PreferenceHelper.savePreference(getContext(), "tip_key_magic");
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_magic, this, true);
        seekBar = (PreViewSeekBar) findViewById(R.id.magic_op_preview);
        RecyclerView magicContainer = (RecyclerView) findViewById(R.id.magic_container);
        magicContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The 15 dp spacing is converted to pixels and used for all three spacing arguments of the
        // decoration.
        int offSide = DensityUtil.dip2px(getContext(), 15);
        magicContainer.addItemDecoration(new EdgeSpacingDecoration(offSide, offSide, offSide));
        adapter = new MagicOpAdapter(getContext());
        adapter.setMagicSelectListener(new MagicOpBarSelectListener(this));
        magicContainer.setAdapter(adapter);
        coverView = (ColorCoverView) findViewById(R.id.color_cover);

        initButtons();
    }

    public void setVideoInfo(VideoImageShowView imageShowView) {
        this.videoView = imageShowView;

        // On these early returns, videoView stays assigned but no listeners are attached.
        if (videoView == null || videoView.getInputOperator() == null) {
            return;
        }

        if (seekBar == null) {
            return;
        }

        // The shared TrackFilterManager instance is installed only when the view has no manager
        // yet, so an existing manager and its tracks are kept.
        if (videoView.getMagicFingerManager() == null) {
            TrackFilterManager trackFilterManager = TrackFilterManager.getInstance();
            videoView.setMagicFingerManager(trackFilterManager);
        }
        this.videoView.setPlayTimeListener(this);
        this.videoView.setOnFingerClickListener(this);
        this.videoView.setBackground(View.VISIBLE, View.GONE);
        this.videoView.setMagicOpListener(this);
        this.videoView.setBarCommonCallback(this);

        seekBar.setActionListener(seekListener);
        seekBar.setVisibleListener(this);

        // Only the first input gives the seek bar a preview source, and only when its resType is
        // 0.
        InputRes inputRes = videoView.getInputOperator().findResAt(0);
        if (inputRes != null && inputRes.resType == 0) {
            seekBar.setVideoSource(inputRes.filePath, inputRes.durationMs);
        }
    }

    public void setFullTool(FrameLayout tool) {
        this.fullTool = tool;
    }

    public void setDefaultSeekBallPosition(float roi) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(roi);
        }
    }

    public void setSeekPosition(int playTime, int totalTime) {
        if (seekBar != null) {
            // The position is the play time as a fraction of the total. For example, 1500 of 6000
            // gives 0.25. A zero total gives Infinity or NaN under float division rather than an
            // exception.
            seekBar.setSeekBarPosition(((float) playTime) / totalTime);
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
        return getContext().getResources().getString(R.string.plus_main_op_magic);
    }

    @Override
    protected void onConfirm() {
        releaseControls();
        dismiss();
    }

    @Override
    protected void onCancel() {
        releaseControls();
        dismiss();
    }

    /**
     * Each press starts a new track with the current magicBean and resScale, timed from the
     * current play position. Playback is resumed so the track advances as the video plays.
     */
    @Override
    public void onFingerDown(float x, float y) {
        if (videoView != null) {
            particleTrack = new ParticleTrack(magicBean);
            particleTrack.setMagicResScale(resScale);
            particleTrack.startTime = videoView.getCurPlayMs();
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            // The first segment has the same start and end point, because the finger has not moved
            // yet.
            particleTrack.addTrack(new ParticleTrack.Track(
                            new PointF(x, y),
                            new PointF(x, y),
                            videoView.getCurPlayMs())
            );

            // singleTrack comes from the previous gesture. runPendingTasks then flushes the queued
            // runnable right away.
            if (singleTrack) {
                videoView.getInputOperator().queueTask(new MagicOpBarStartRunnable(this));
            } else {
                videoView.getInputOperator().queueTask(new MagicOpBarResumeRunnable(this));
            }
            videoView.getInputOperator().runPendingTasks();
            currentCover = new ColorCoverView.CoverItem(getRandomColor());
            // The cover start is the play position as a fraction of the timeline. For example,
            // 3000 ms of 12000 ms gives 0.25. The end begins equal to the start.
            currentCover.start = 1.0f * videoView.getCurPlayMs() / videoView.getTotalTimeMs();
            currentCover.end = currentCover.start;
            if (coverView != null) {
                coverView.addCover(currentCover);
                coverView.invalidate();
            }
            // The posted hideCoverTask is removed again on finger up, or when playback nears the
            // end with this track still open.
            post(hideCoverTask);

            if (sizeBar != null && sizeBar.getVisibility() == View.VISIBLE) {
                sizeBar.hide();
            }
        }
    }

    @Override
    public void onFingerMove(float downX, float downY, float lastX, float lastY) {
        if (videoView != null) {
            if (!videoView.isPlaying()) videoView.resume();
            if (particleTrack != null) {
                particleTrack.addTrack(new ParticleTrack.Track(
                                new PointF(downX, downY),
                                new PointF(lastX, lastY),
                                videoView.getCurPlayMs()
                        )
                );
            }
        }
    }

    /**
     * A latch that closes an open track only once per approach to the end. It resets when the play
     * offset moves back out of the last 200 ms.
     */
    boolean nearEnd = false;

    @Override
    public void onPlayTime(final int playOffsetMs) {
        if (videoView != null && videoView.getInputOperator() != null) {
            final int totalDuration = videoView.getInputOperator().updateTotalDuration();
            // post queues the seek-bar update on this view's message queue, with both the offset
            // and the freshly computed total.
            post(new MagicOpBarDelayedCall(this, playOffsetMs, totalDuration));
            // A position counts as near when it is within 200 ms of the total. For example, with a
            // total of 10000, an offset of 9850 is near and 9700 is not.
            boolean near = playOffsetMs + 200 >= totalDuration;
            if (!near && nearEnd) {
                nearEnd = false;
            }
            if (near && !nearEnd) {
                if (particleTrack != null) {
                    // An endTime of -1 marks a track that is still open. Giving it the total
                    // duration ends it at the video end, cancels hideCoverTask and posts endTask
                    // instead.
                    if (particleTrack.endTime == -1) {
                        particleTrack.endTime = totalDuration;
                        removeCallbacks(hideCoverTask);
                        post(endTask);
                    }
                }
                nearEnd = true;
            }
        }
    }

    Runnable endTask = new MagicOpBarProgressFinisher(this);

    @Override
    public void onFingerUp() {
        // The current play time becomes the end time only if onPlayTime has not already closed the
        // track at the end of the video.
        if (particleTrack != null) {
            if (particleTrack.endTime == -1) {
                particleTrack.endTime = videoView.getCurPlayMs();
            }
        }
        if (coverView != null) {
            // A press with no advance in time would give a zero-width cover, so its end is pushed
            // 0.02 of the timeline past the start.
            if (currentCover.start == currentCover.end) {
                currentCover.end = currentCover.start + 0.02f;
                coverView.invalidate();
            }
        }
        // For a one-point track, the last point is moved by 0.01 in x and y so it differs from the
        // down point. The outcome is remembered in singleTrack for the next press.
        if (particleTrack.getSize() == 1) {
            PointF point = particleTrack.getTracks().get(0).lastPoint;
            point.x += 0.01f;
            point.y += 0.01f;
            singleTrack = true;
        } else {
            singleTrack = false;
        }
        // Clearing the track and cover ends the gesture, so later move events are ignored until
        // the next finger down.
        removeCallbacks(hideCoverTask);
        particleTrack = null;
        currentCover = null;
    }

    Runnable hideCoverTask = new MagicOpBarProgressUpdater(this);


    /**
     * The covers shown are replaced by the MAGIC covers kept in the store. If the store has none
     * for MAGIC, coverView stays empty.
     */
    public void setCoverContainer(ColorCoverStore coverContainer) {
        this.coverContainer = coverContainer;
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> covers = this.coverContainer.getCovers(MainOpAdapter.OpEntity.MAGIC);
            if (covers == null) {
                return;
            }
            for (ColorCoverView.CoverItem coverItem : covers) {
                coverView.addCover(coverItem);
            }
        }
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }


    //支持返回与撤销
    @Override
    public void onBarBack() {
        // This acts only when the finger manager holds at least one track. It then resets the
        // video view and drops the most recent cover.
        if (videoView.getMagicFingerManager() != null) {
            if (videoView.getMagicFingerManager().getTrackCount() > 0) {
                if (videoView != null && coverView != null) {
                    videoView.reset();
                    coverView.removeLastCover();
                }
            }
        }
    }

    @Override
    public void onBarSize() {
        // When tracks exist, this recycles the video view and clears every cover, rather than only
        // the last one as onBarBack does.
        if (videoView.getMagicFingerManager() != null) {
            if (videoView.getMagicFingerManager().getTrackCount() > 0) {
                if (videoView != null && coverView != null) {
                    videoView.recycle();
                    coverView.clearCovers();
                }
            }
        }
    }

    @Override
    public void onClosed() {
        // The second tip is added to the full-tool container each time the first tip closes. It
        // gets an image only when magicBean is a MagicRes. resType 0 decodes the tip from assets,
        // and any other value decodes it through the context.
        if (fullTool != null) {
            MagicTipTwo tip = new MagicTipTwo(getContext());
            if (magicBean != null && magicBean instanceof MagicRes) {
                tip.setResource(
                        ((MagicRes) magicBean).resType == 0 ?
                                BitmapDecoder.decodeAsset(
                                        getContext().getResources(),
                                        ((MagicRes) magicBean).tip
                                ) :
                                BitmapDecoder.decodeFromContext(
                                        getContext(),
                                        ((MagicRes) magicBean).tip
                                )
                );
            }
            fullTool.addView(tip);
        }
    }

    @Override
    public void onOtherOp() {
        // The size bar is looked up inside the video view once and given this bar as listener.
        // Each call then loads the current resScale into it and toggles its visibility.
        if (videoView != null) {
            if (sizeBar == null) {
                sizeBar = (MagicEffectSizeBar) videoView.findViewById(R.id.magic_adjust_size_bar);
                sizeBar.setEffectSizeBarListener(this);
            }
            if (sizeBar != null) {
                sizeBar.setSeekbarScalar(resScale);

                if (sizeBar.getVisibility() == View.VISIBLE) {
                    sizeBar.hide();
                } else {
                    sizeBar.show();
                }
            }
        }
    }

    @Override
    public void onSizeChanged(float progress) {
        // Values outside 0 to 1 are ignored. For example, 1.2 leaves the previous scale in place.
        if (progress >= 0.0f && progress <= 1.0f) {
            resScale = progress;
        }
    }

    @Override
    protected void onTouchDown() {
        super.onTouchDown();

        if (sizeBar != null && sizeBar.getVisibility() == View.VISIBLE) {
            sizeBar.hide();
        }
    }
}
