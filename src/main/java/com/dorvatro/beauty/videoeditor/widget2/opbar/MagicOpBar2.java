/*
 * Lets the user paint particle effects onto a playing video by touch and marks each stroke as a
 * colored span on a timeline. A finger down opens a ParticleTrack built from magicBean and
 * magicResScale, resumes playback and queues a preview or apply task on the video's input
 * operator. It also starts a cover item at the current play fraction. Finger moves add points to
 * the open track, and finger up closes the track's end time and the cover. Play-time callbacks
 * close a track that reaches the end of the video. setCoverContainer and setVideoInfo must run
 * after initViews; release unhooks the listeners and copies the covers into the ColorCoverStore.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvatro.beauty.videoeditor.adapter.MagicOpAdapter;
import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter2;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.util.ColorCoverStore;
import com.dorvatro.beauty.videoeditor.util.PreferenceHelper;
import com.dorvatro.beauty.videoeditor.widget.ColorCoverView;
import com.dorvatro.beauty.videoeditor.widget.MagicEffectSizeBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget.tips.MagicTipOne;
import com.dorvatro.beauty.videoeditor.widget.tips.MagicTipTwo;
import com.dorvatro.beauty.videoeditor.widget2.InputResConverter;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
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

public class MagicOpBar2 extends NormalOpBar implements VideoImageShowView.PlayTimeListener, GPUVideoView.OnFingerClickListener,
        VideoImageShowView.MagicOpListener, MagicTipOne.MagicTipOneListener, VideoImageShowView.BarCommonCallback,
        MagicEffectSizeBar.EffectSizeBarListener, PreViewSeekBar2.VisibleListener {

    private PreViewSeekBar2 seekBar;
    private MagicOpAdapter adapter;
    VideoImageShowView videoView;
    ColorCoverView coverView;
    private FrameLayout fullTool;
    private ColorCoverStore coverStore;
    private MagicEffectSizeBar sizeBar;
    /**
     * Effect each new ParticleTrack is built from; onClosed also reads it to pick the second tip's
     * image.
     */
    MagicBean magicBean;
    /**
     * Track of the stroke in progress; non-null only from onFingerDown until onFingerUp, so moves
     * outside a gesture are dropped.
     */
    ParticleTrack particleTrack;
    /**
     * Set by onFingerUp when the finished track held exactly one point, and read by the next
     * onFingerDown to choose between the preview and apply tasks.
     */
    private boolean singleTap = false;
    /**
     * Timeline span of the current stroke; start and end are fractions of the total play time.
     */
    ColorCoverView.CoverItem currentCover;
    /**
     * Scale handed to each new ParticleTrack; onSizeChanged only accepts values in 0..1, so it stays
     * in that range.
     */
    float magicResScale = .5f;

    public MagicOpBar2(Context context) {
        super(context);
    }

    public MagicOpBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicOpBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PreViewSeekBar2.ActionListener mListener = new MagicOpSeekListener(this);
    /**
     * Latch that makes the near-end handling in onPlayTime run once per approach to the end; it
     * clears when playback is again more than 200 ms from the end.
     */
    boolean nearEnd = false;

    /**
     * Posted on finger down and removed on finger up, near the end, and in release.
     */
    Runnable trackRunnable = new MagicOpProgressUpdater(this);
    Runnable endRunnable = new MagicProgressStopper(this);

    @Override
    protected void onCancel() {
        release();
        dismiss();
    }

    @Override
    public void onFingerMove(float currentX, float currentY, float deltaX, float deltaY) {
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            if (this.particleTrack != null) {
                this.particleTrack.addTrack(new ParticleTrack.Track(new PointF(currentX, currentY), new PointF(deltaX, deltaY), videoView.getCurPlayMs()));
            }
        }
    }

    public void setSeekPosition(int progress, int total) {
        if (seekBar != null) {
            // The 1f factor forces float division, e.g. 3 of 12 gives 0.25; a total of 0 yields
            // Infinity or NaN rather than an exception.
            seekBar.setSeekBarPosition(progress * 1f / total);
        }
    }

    @Override
    protected void onConfirm() {
        release();
        dismiss();
    }

    @Override
    public void onFingerDown(float x, float y) {
        if (videoView != null) {
            // Every press opens a fresh track with the scale in force at that moment, so a later
            // size change does not alter earlier strokes.
            particleTrack = new ParticleTrack(magicBean);
            particleTrack.setMagicResScale(magicResScale);
            particleTrack.startTime = videoView.getCurPlayMs();
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            // The first point passes the down position as both of its PointF arguments.
            this.particleTrack.addTrack(new ParticleTrack.Track(new PointF(x, y), new PointF(x, y), videoView.getCurPlayMs()));
            // 加入粒子轨迹
            if (singleTap) {
                // The task runs when runPendingTasks is called just below.
                videoView.getInputOperator().queueTask(new MagicOpPreviewRunnable(this));
            } else {
                videoView.getInputOperator().queueTask(new MagicOpApplyRunnable(this));
            }
            videoView.getInputOperator().runPendingTasks();

            currentCover = new ColorCoverView.CoverItem(getRandomColor());
            // The cover starts with zero width at the current fraction, e.g. 3000 ms of 12000
            // gives 0.25 for both ends.
            currentCover.start = currentCover.end = videoView.getCurPlayMs() * 1f / videoView.getTotalTimeMs();
            if (coverView != null) {
                coverView.addCover(currentCover);
                coverView.invalidate();
            }
            post(trackRunnable);

            if (sizeBar != null && sizeBar.getVisibility() == VISIBLE) {
                sizeBar.hide();
            }
        }
    }

    @Override
    public void onPlayTime(int curPlayTime) {
        if (videoView == null || videoView.getInputOperator() == null) {
            return;
        }
        int totalDuration = videoView.getInputOperator().updateTotalDuration();
        // 在UI线程更新
        post(new MagicOpScaleRunnable(this, curPlayTime, totalDuration));
        // 接近结尾时结束当前轨迹
        boolean end = curPlayTime + 200 >= totalDuration;
        if (!end && nearEnd) {
            nearEnd = false;
        }
        if (end && !nearEnd) {
            // An endTime of -1 marks a track that is still open; it is closed at the full
            // duration, periodic updates stop, and endRunnable runs once.
            if (particleTrack != null && particleTrack.endTime == -1) {
                particleTrack.endTime = totalDuration;
                removeCallbacks(trackRunnable);
                post(endRunnable);
            }
            nearEnd = true;
        }
    }

    @Override
    public void onVisible() {
        // 刷新颜色覆盖
        if (coverView != null) {
            coverView.invalidate();
        }
    }

    @Override
    public void onFingerUp() {
        // Periodic track updates stop before the track is closed.
        this.removeCallbacks(trackRunnable);
        ParticleTrack track = particleTrack;
        // end time
        if (track != null && track.endTime == -1) {
            // Only an open track is closed here; a track already ended by onPlayTime keeps
            // totalDuration.
            track.endTime = videoView.getCurPlayMs();
        }
        // end cover color
        if (coverView != null) {
            // A cover that never grew, as after a quick tap, is given a width of 0.02 of the
            // timeline.
            if (currentCover.start == currentCover.end) {
                currentCover.end += 0.02f;
                coverView.invalidate();
            }
        }

        // 判定快速点击
        if (track != null && track.getSize() == 1) {
            // 差值
            ParticleTrack.Track firstTrack = track.getTracks().get(0);
            // A one-point track has its last point shifted by 0.01 on both axes, so that point no
            // longer equals the first.
            firstTrack.lastPoint.x += 0.01f;
            firstTrack.lastPoint.y += 0.01f;
            singleTap = true;
        } else {
            singleTap = false;
        }
        // Clearing both fields ends the gesture; later onFingerMove calls add nothing.
        this.particleTrack = null;
        currentCover = null;
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_magic2, this, true);
        seekBar = (PreViewSeekBar2) findViewById(R.id.magic_op_preview);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.magic_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 15 dp is converted to pixels and used for both list edges and the spacing between items.
        int dp15 = DensityUtil.dip2px(getContext(), 15);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(dp15, dp15, dp15));
        // 初始化magic 的列表
        adapter = new MagicOpAdapter(getContext());
        adapter.setMagicSelectListener(new MagicOpBeanListener(this));
        recyclerView.setAdapter(adapter);
        // 画布
        coverView = (ColorCoverView) findViewById(R.id.color_cover);
        initButtons();
    }

    @Override
    public void onSizeChanged(float scale) {
        // Values outside 0..1 are ignored, e.g. 1.2 leaves the previous scale in place.
        if (scale >= 0 && scale <= 1) {
            magicResScale = scale;
        }
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_magic);
    }

    @Override
    public void onBarBack() {
        // 有轨迹时才响应
        if (videoView.getMagicFingerManager() != null && videoView.getMagicFingerManager().getTrackCount() > 0) {
            // Undo runs only when the finger manager holds tracks: the video is reset and the
            // newest cover is dropped.
            if (videoView != null && coverView != null) {
                videoView.reset();
                coverView.removeLastCover();
            }
        }
    }

    @Override
    public void onBarSize() {
        // 有轨迹时才响应
        if (videoView.getMagicFingerManager() != null && videoView.getMagicFingerManager().getTrackCount() > 0) {
            // With tracks present, all effects are recycled and every cover is cleared, not just
            // the last one.
            if (videoView != null && coverView != null) {
                videoView.recycle();
                coverView.clearCovers();
            }
        }
    }

    private void release() {
        // Detaches the video callbacks first, so no play-time or bar events reach this bar after
        // it closes.
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        if (seekBar != null) {
            seekBar.clearBitmaps();
        }
        videoView.setRenderPaused(false);
        videoView.pause();
        videoView.setOnFingerClickListener(null);
        // 保存covers
        coverStore.addCovers(coverView.getCovers(), MainOpAdapter2.OpEntity.MAGIC, true);
        coverView.clearCovers();
        // 隐藏back、size
        videoView.setBackground(View.GONE, View.GONE);
        removeCallbacks(trackRunnable);
        if (sizeBar != null && sizeBar.getVisibility() == VISIBLE) {
            sizeBar.hide();
        }
    }

    public void resetAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    final void showTipOne() {
        // The tip shows only once: it needs an unset preference key, and the key is saved right
        // after the tip is added.
        if (PreferenceHelper.isPreferenceUnset(this.getContext(), "tip_key_magic") && this.fullTool != null) {
            MagicTipOne magicTipOne = new MagicTipOne(this.getContext());
            magicTipOne.setListener(this);
            fullTool.addView(magicTipOne);
            com.dorvatro.beauty.videoeditor.util.PreferenceHelper.savePreference(this.getContext(), "tip_key_magic");
        }
    }

    @Override
    public void onClosed() {
        // Runs when the first tip closes and adds the second tip; a resType of 0 decodes the tip
        // image from assets, any other value decodes it from the context.
        if (this.fullTool != null) {
            MagicTipTwo magicTipTwo = new MagicTipTwo(this.getContext());
            if (magicBean instanceof MagicRes) {
                magicTipTwo.setResource(((MagicRes) magicBean).resType == 0 ?
                        BitmapDecoder.decodeAsset(this.getContext().getResources(), ((MagicRes) magicBean).tip) :
                        BitmapDecoder.decodeFromContext(this.getContext(), ((MagicRes) magicBean).tip));
            }
            fullTool.addView(magicTipTwo);
        }
    }

    @Override
    protected void onTouchDown() {
        super.onTouchDown();
        if (sizeBar != null && sizeBar.getVisibility() == VISIBLE) {
            sizeBar.hide();
        }
    }

    @Override
    public void onOtherOp() {
        if (videoView != null) {
            if (sizeBar == null) {
                // The size bar is looked up in the video view's layout on the first call only, and
                // this bar is registered as its listener then.
                sizeBar = (MagicEffectSizeBar) videoView.findViewById(R.id.magic_adjust_size_bar);
                sizeBar.setEffectSizeBarListener(this);
            }
            if (sizeBar != null) {
                // The bar is seeded with the current scale each time, then toggled between shown
                // and hidden.
                sizeBar.setSeekbarScalar(magicResScale);
                if (sizeBar.getVisibility() == VISIBLE) {
                    sizeBar.hide();
                } else {
                    sizeBar.show();
                }
            }
        }
    }

    public void setCoverContainer(ColorCoverStore coverStore) {
        this.coverStore = coverStore;
        // Replaces the view's covers with those stored under MAGIC; without a coverView, only the
        // store is kept.
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> spFilters = this.coverStore.getCovers(MainOpAdapter2.OpEntity.MAGIC);
            if (spFilters == null) {
                return;
            }
            for (ColorCoverView.CoverItem coverItem : spFilters) {
                coverView.addCover(coverItem);
            }
        }
    }

    public void setDefaultSeekBallPosition(float position) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(position);
        }
    }

    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
    }

    public void setVideoInfo(VideoImageShowView videoView) {
        // The view is stored even when the early return below skips the wiring.
        this.videoView = videoView;
        if (this.videoView == null || this.videoView.getInputOperator() == null || seekBar == null) {
            return;
        }

        if (this.videoView.getMagicFingerManager() == null) {
            // Falls back to the shared TrackFilterManager instance when the view has no finger
            // manager.
            this.videoView.setMagicFingerManager((TrackFilterManager.getInstance()));
        }

        this.videoView.setPlayTimeListener(this);
        this.videoView.setOnFingerClickListener(this);
        // 设置back/size的可见性
        videoView.setBackground(View.VISIBLE, View.GONE);
        videoView.setMagicOpListener(this);
        videoView.setBarCommonCallback(this);
        seekBar.setActionListener(this.mListener);
        seekBar.setVisibleListener(this);
        // Seek bar thumbnails come from the input operator, spread over the total play time.
        seekBar.setFrames(InputResConverter.create().convert(this.videoView.getInputOperator()), this.videoView.getTotalTimeMs());
    }
}
