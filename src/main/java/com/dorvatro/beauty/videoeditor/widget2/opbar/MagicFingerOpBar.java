/*
 * A video-editor toolbar that lets the user paint particle "magic" effects onto a playing video
 * with a finger. A finger down opens a ParticleTrack for the selected magicBean and starts a
 * colored cover on the timeline. Each move adds a segment stamped with the current play time, and
 * finger up or reaching the video's end closes the track. setVideoInfo wires this bar into the
 * video view as its listener. release unhooks it and writes the timeline covers back to the shared
 * ColorCoverStore, so setVideoInfo and setCoverContainer must both have run before confirm or
 * cancel.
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

import com.dorvatro.beauty.videoeditor.adapter.MagicOpAdapter2;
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

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.lib.filter.gpu.video.GPUVideoView;

public class MagicFingerOpBar extends NormalOpBar
        implements
        VideoImageShowView.PlayTimeListener,
        VideoImageShowView.MagicOpListener,
        GPUVideoView.OnFingerClickListener,
        PreViewSeekBar2.VisibleListener,
        MagicEffectSizeBar.EffectSizeBarListener,
        VideoImageShowView.BarCommonCallback,
        MagicTipOne.MagicTipOneListener
{
    /**
     * Effect size applied to each new track at finger down; onSizeChanged keeps it within 0 to 1,
     * and 0.5 is the starting value.
     */
    float magicScale = 0.5f;
    /**
     * Timeline cover for the stroke in progress; it is null between strokes.
     */
    ColorCoverView.CoverItem currentCover;
    private PreViewSeekBar2 seekBar;
    private PreViewSeekBar2.ActionListener seekBarListener = new MagicFingerSeekListener(this);
    VideoImageShowView videoView;
    ColorCoverView coverView;
    private ColorCoverStore coverContainer;
    private MagicEffectSizeBar sizeBar;
    /**
     * Track being drawn; null when no finger is down, which makes onFingerMove a no-op.
     */
    ParticleTrack particleTrack;
    MagicBean magicBean;
    private FrameLayout tipContainer;

    public MagicFingerOpBar(Context context) {
        super(context);
    }

    public MagicFingerOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicFingerOpBar(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Detaches this bar's listeners and stops playback and progress updates. The covers are copied
     * into the store under FINGER before the view is cleared; clearing first would lose the
     * strokes from the timeline.
     */
    private void release() {
        videoView.setPlayTimeListener(null);
        videoView.setBarCommonCallback(null);
        if (null != seekBar) {
            seekBar.clearBitmaps();
        }
        videoView.setRenderPaused(false);
        videoView.pause();
        videoView.setOnFingerClickListener(null);
        coverContainer.addCovers(coverView.getCovers(), MainOpAdapter2.OpEntity.FINGER, true);
        coverView.clearCovers();
        videoView.setBackground(View.GONE, View.GONE);
        removeCallbacks(updateTask);
        if (null != sizeBar && sizeBar.getVisibility() == VISIBLE) {
            sizeBar.hide();
        }
    }

    /**
     * The preference key is saved only after the tip is added, so with no tip container the tip is
     * offered again on a later call.
     */
    final void showMagicTipIfNeeded() {
        if (magicBean instanceof MagicRes && PreferenceHelper.isPreferenceUnset(getContext(), "tip_key_magic")) {
            if (tipContainer != null) {
                MagicTipOne tip = new MagicTipOne(getContext());
                tip.setListener(this);
                tipContainer.addView(tip);
                PreferenceHelper.savePreference(getContext(), "tip_key_magic");
            }
        }
    }

    @Override
    public void onFingerMove(float x1, float y1, float x2, float y2) {
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            // A move without a preceding finger down, or after the track was ended, adds nothing.
            if (null != particleTrack) {
                ParticleTrack.Track track = new ParticleTrack.Track(
                        new PointF(x1, y1),
                        new PointF(x2, y2),
                        videoView.getCurPlayMs()
                );
                particleTrack.addTrack(track);
            }
        }
    }

    /**
     * Converts a position into a 0..1 seek fraction, e.g. 1500 of 3000 gives 0.5; a totalUs of
     * zero gives a non-finite float.
     */
    public void setSeekBarFraction(int currentUs, int totalUs) {
        if (null != seekBar) {
            seekBar.setSeekBarPosition((float) currentUs / (float) totalUs);
        }
    }

    @Override
    protected void initViews(Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this bar and
        // findViewById works on it.
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_magic2, this, true);
        seekBar = (PreViewSeekBar2) findViewById(R.id.magic_op_preview);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.magic_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int spacing = DensityUtil.dip2px(getContext(), 15f);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(spacing, spacing, spacing));
        MagicOpAdapter2 adapter = new MagicOpAdapter2(getContext());
        // Effect choices from the horizontal list are handed to MagicFingerBeanListener, which
        // holds a reference to this bar.
        adapter.setOnMagicSelectedListener(new MagicFingerBeanListener(this));

        recyclerView.setAdapter(adapter);
        coverView = (ColorCoverView) findViewById(R.id.color_cover);
        initButtons();
    }

    @Override
    public void onSizeChanged(float scale) {
        // Values outside 0..1 are ignored and the previous scale stays; the new scale affects only
        // tracks started later.
        if (scale >= 0f && scale <= 1f){
            magicScale = scale;
        }
    }

    @Override
    public void onFingerDown(float x, float y) {
        if (videoView != null) {

            // Each finger down starts a fresh track; the scale and start time are fixed here for
            // the whole stroke.
            particleTrack = new ParticleTrack(magicBean);
            particleTrack.setMagicResScale(magicScale);
            particleTrack.startTime = videoView.getCurPlayMs();
            // Playback is resumed so the timestamps of later segments advance while the finger is
            // down.
            if (!videoView.isPlaying()){
                videoView.resume();
            }
            // The first segment starts and ends at the touch point, a zero-length stroke.
            ParticleTrack.Track track = new ParticleTrack.Track(
                    new PointF(x, y), new PointF(x, y),
                    videoView.getCurPlayMs());
            particleTrack.addTrack(track);
            // The preview task is queued and the pending tasks are run at once, so the effect
            // shows without waiting for another frame.
            videoView.getInputOperator().queueTask(new MagicFingerPreviewRunnable(this));
            videoView.getInputOperator().runPendingTasks();
            int color = getRandomColor();
            currentCover = new ColorCoverView.CoverItem(color);
            // Cover start is the play position as a fraction of the video, e.g. 2500 of 10000 ms
            // gives 0.25; end starts equal, making a zero-width cover.
            currentCover.start = videoView.getCurPlayMs() * 1.0f / videoView.getTotalTimeMs();
            currentCover.end = currentCover.start;
            if (coverView != null) {
                coverView.addCover(currentCover);
                coverView.invalidate();
            }
            // Starts the repeating progress updater; onFingerUp, release and the end-of-video path
            // remove it again.
            post(updateTask);
            if (null != sizeBar && sizeBar.getVisibility() == VISIBLE) {
                sizeBar.hide();
            }
        }
    }

    @Override
    public void onPlayTime(int ms) {
        if (videoView != null && videoView.getInputOperator() != null){
            int totalTime = videoView.getInputOperator().updateTotalDuration();
            post(new MagicFingerScaleRunnable(this, ms, totalTime));
            // within 200 ms of the end counts as the end of the video
            boolean endMagicRes = ms + 200 >= totalTime;
            // Leaving the end window, for example after looping or seeking back, re-arms the end
            // handling.
            if (!endMagicRes && nearEnd) {
                nearEnd = false;
            }

            // nearEnd makes this fire once per entry into the window. An open track (endTime -1)
            // is closed at the total duration, and its progress updates are swapped for endTask.
            if (endMagicRes && !nearEnd) {
                if (particleTrack != null && particleTrack.endTime == -1){
                    particleTrack.endTime = totalTime;
                    removeCallbacks(updateTask);
                    post(endTask);
                }
                nearEnd = true;
            }
        }
    }
    boolean nearEnd = false;

    @Override
    public void onVisible() {
        if(coverView!=null){
            coverView.invalidate();
        }
    }

    @Override
    public void onFingerUp() {
        // An endTime of -1 marks an open track; if the end-of-video path already closed it, that
        // time is kept.
        if (particleTrack != null && particleTrack.endTime == -1){
            particleTrack.endTime = videoView.getCurPlayMs();
        }
        if (coverView != null
                && currentCover.start == currentCover.end){
            currentCover.end = currentCover.start + 0.02f;
            coverView.invalidate();
        }

        if (particleTrack != null){
            int count = particleTrack.getSize();
            // For strokes of one or two segments, such as a tap, the first segment's end is moved
            // by 100 on both axes so it has a length.
            switch (count){
                case 1:
                case 2:
                    PointF lastPoint = particleTrack.getTracks().get(0).lastPoint;
                    particleTrack.getTracks().get(0).lastPoint = new PointF(lastPoint.x + 100, lastPoint.y + 100);
                    break;
                default:
                    break;
            }
        }
        removeCallbacks(updateTask);
        // Clearing the track and cover ends the stroke, so later moves are ignored until the next
        // finger down.
        particleTrack = null;
        currentCover = null;
    }

    Runnable updateTask = new MagicFingerProgressUpdater(this);
    Runnable endTask = new MagicFingerProgressStopper(this);

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_finger);
    }

    @Override
    public void onBarBack() {
        // When the manager holds any tracks, the video view is reset and the newest timeline cover
        // is removed.
        if(videoView.getMagicFingerManager()!=null&&videoView.getMagicFingerManager().getTrackCount()>0&&videoView!=null&&coverView!=null){
            videoView.reset();
            coverView.removeLastCover();

        }

    }

    @Override
    public void onBarSize() {
        // When tracks exist, the video view is recycled and every timeline cover is cleared
        // together.
        if(videoView.getMagicFingerManager()!=null&&videoView.getMagicFingerManager().getTrackCount()>0&&videoView!=null&&coverView!=null){
            videoView.recycle();
            coverView.clearCovers();
        }
    }

    @Override
    public void onClosed() {
        if(tipContainer!=null){
            MagicTipTwo tip = new MagicTipTwo(getContext());
            tipContainer.addView(tip);
        }

    }

    @Override
    public void onOtherOp() {
        if (null != videoView){
            // The size bar belongs to the video view's layout, so it is looked up there once and
            // the listener is registered only on that first lookup.
            if (null == sizeBar){
                sizeBar = (MagicEffectSizeBar) videoView.findViewById(R.id.magic_adjust_size_bar);
                sizeBar.setEffectSizeBarListener(this);
            }
            if (null != sizeBar){
                // The slider is synced to the current scale before the bar's visibility is
                // toggled.
                sizeBar.setSeekbarScalar(magicScale);
                if (sizeBar.getVisibility() == VISIBLE) {
                    sizeBar.hide();
                } else {
                    sizeBar.show();
                }
            }
        }
    }

    @Override
    protected void onConfirm() {
        release();
        dismiss();
    }

    @Override
    protected void onCancel() {
        release();
        dismiss();
    }

    @Override
    protected void onTouchDown() {
        super.onTouchDown();
        if (null != sizeBar && sizeBar.getVisibility() == VISIBLE){
            sizeBar.hide();
        }
    }

    /**
     * Replaces whatever covers the view holds with the FINGER covers stored earlier; a null list
     * leaves the view empty.
     */
    public void setCoverContainer(ColorCoverStore covers) {
        coverContainer = covers;
        if (coverView != null) {
            coverView.clearCovers();
            List<ColorCoverView.CoverItem> coverItems = coverContainer.getCovers(MainOpAdapter2.OpEntity.FINGER);
            if (coverItems == null) {
                return;
            }
            for (ColorCoverView.CoverItem coverItem : coverItems) {
                coverView.addCover(coverItem);
            }
        }
    }

    public void setDefaultSeekBallPosition(float defaultPosition) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(defaultPosition);
        }
    }

    public void setFullTool(FrameLayout frameLayout) {
        tipContainer = frameLayout;
    }

    public void setVideoInfo(VideoImageShowView videoShow) {
        videoView = videoShow;
        // Wiring happens only when the input operator and seek bar exist; otherwise the view is
        // stored but no listeners are set.
        if (videoView != null
                && videoView.getInputOperator() != null
                && seekBar != null) {
            // A TrackFilterManager instance is attached only if the view has none, so an existing
            // manager and its tracks are kept.
            if(videoView.getMagicFingerManager()==null){
                TrackFilterManager manager = TrackFilterManager.getInstance();
                videoView.setMagicFingerManager(manager);
            }
            videoView.setPlayTimeListener(this);
            videoView.setOnFingerClickListener(this);
            videoView.setBackground(View.VISIBLE, View.GONE);
            videoView.setMagicOpListener(this);
            videoView.setBarCommonCallback(this);
            seekBar.setActionListener(seekBarListener);
            seekBar.setVisibleListener(this);
            // The seek bar's preview frames are built from the video's input resources and sized
            // against its total duration.
            seekBar.setFrames(InputResConverter.create().convert(videoView.getInputOperator()), videoView.getTotalTimeMs());
        }
    }
}
