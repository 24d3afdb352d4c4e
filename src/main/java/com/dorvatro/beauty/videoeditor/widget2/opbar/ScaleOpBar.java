/*
 * Editing bar that works on a VideoImageShowView in two ways: a horizontal list of aspect-ratio
 * choices reshapes the view inside its ConstraintLayout parent, and a preview seek bar picks a
 * clip range whose ends are shown as time labels. The seek bar reports the range through
 * onClipChanged, which stores it as two ratios; onCancel later turns these into millisecond cut
 * points and trims the video's resource list, while onConfirm only dismisses. setVideoInfo must
 * supply the view before any of this has effect, and initViews must already have found the seek
 * bar.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.VideoScaleAdapter;
import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

public class ScaleOpBar extends NormalOpBar implements PreViewSeekBar2.ClipListener, VideoScaleAdapter.ScaleListener
{
    private PreViewSeekBar2 seekBar;
    VideoImageShowView videoView;
    private View timeContainer;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Clip range as fractions of total play time; 0 and 1 stand for the whole video until the seek
     * bar reports a range.
     */
    private float startRatio=0f;
    private float endRatio=1;
    private EditStateListener stateListener;

    /**
     * Implemented by the owner to learn that the clip was trimmed; onCancel calls it after running
     * pending operator tasks and before playback is moved and resumed.
     */
    interface EditStateListener
    {
        void onStateChanged();
    }

    public ScaleOpBar(Context context)
    {
        super(context);
    }

    /**
     * Called by the seek bar as the clip handles move; the ratios are kept for onCancel and the
     * labels are moved at once.
     */
    @Override
    public void onClipChanged(float startRatio, float endRatio)
    {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        updateTimeLabels(startRatio, endRatio);
    }

    /**
     * Inflates the layout into this bar and looks up the seek bar and labels; setupScaleList and
     * initButtons find their views in the same layout, so inflation must come first.
     */
    @Override
    protected void initViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_edit2, this, true);
        seekBar = (PreViewSeekBar2) findViewById(R.id.edit_op_preview);
        timeContainer = findViewById(R.id.time_ccontainer_view);
        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(R.id.end_time_view);
        setupScaleList();
        initButtons();
    }

    /**
     * Maps each list choice to a width:height pair; ORIGINAL clears the forced ratio instead. Only
     * SCALE_16_9 passes width 16, which applyAspectRatio handles on its own path.
     */
    @Override
    public void onScaleSelected(VideoScaleAdapter.Scale scale) {
        switch (scale) {
            case ORIGINAL:
                resetScale();
                break;
            case SCALE_1_1:
                applyAspectRatio(1, 1);
                break;
            case SCALE_1_2:
                applyAspectRatio(1, 2);
                break;
            case SCALE_2_1:
                applyAspectRatio(2, 1);
                break;
            case SCALE_3_4:
                applyAspectRatio(3, 4);
                break;
            case SCALE_4_3:
                applyAspectRatio(4, 3);
                break;
            case SCALE_4_5:
                applyAspectRatio(4, 5);
                break;
            case SCALE_5_4:
                applyAspectRatio(5, 4);
                break;
            case SCALE_9_16:
                applyAspectRatio(9, 16);
                break;
            case SCALE_16_9:
                applyAspectRatio(16, 9);
                break;
        }
    }

    private void releaseResources()
    {
    }

    /**
     * Sets the video view's dimension ratio in a clone of its parent's constraints, e.g. 9 and 16
     * give "9:16", then applies it; nothing happens unless the view is set and its direct parent
     * is a ConstraintLayout.
     */
    private void applyAspectRatio(int w, int h) {
        RelativeLayout videoView = this.videoView;
        if (videoView == null) {
            return;
        }
        ViewGroup parent= (ViewGroup) videoView.getParent();
        if (!(parent instanceof ConstraintLayout))
            return;
        ConstraintLayout layout=(ConstraintLayout) parent;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.setDimensionRatio(this.videoView.getId(),w+":"+h);
        // For 16:9 no DelayedRenderRunnable is posted; FitStateRunnable is posted one second
        // later, and only when the view's fit state is not already 6.
        if(w==16){
            constraintSet.applyTo(layout);
            if(this.videoView.getFitState()!=6){
                postDelayed(new FitStateRunnable(this), 1000);
            }
        }else {
            constraintSet.applyTo(layout);
            // Every other ratio posts DelayedRenderRunnable with the same pair one second after
            // the constraints are applied.
            postDelayed(new DelayedRenderRunnable(this, w, h), 1000);
        }
    }

    /**
     * Places each label at its handle, with the end label right-aligned to its handle, then pushes
     * them apart. E.g. a 600 px container, 80 px labels and ratios 0.25 and 0.5 give startX 150
     * and endX 300 - 80 = 220; since 220 <= 80 + 150, endX becomes 240, a 10 px gap.
     */
    private void updateTimeLabels(float startRatio, float endRatio) {
        if (this.timeContainer == null || this.startTimeView == null || this.endTimeView == null) {
            return;
        }
        int containerWidth = this.timeContainer.getWidth();
        int markerWidth = this.endTimeView.getWidth();
        int startX = (int) (startRatio * containerWidth);
        int endX = (int) (endRatio * (float) containerWidth) - markerWidth;
        // keep the two labels from overlapping
        if (this.startTimeView.getWidth() + startX >= this.endTimeView.getX()) {
            // This check uses the end label's current x, before it is moved below.
            startX = (int) (this.endTimeView.getX() - (float) this.startTimeView.getWidth() - 10.0f);
        }
        if (endX <= this.startTimeView.getWidth() + startX) {
            endX = this.startTimeView.getWidth() + startX + 10;
        }
        this.startTimeView.setX((float) startX);
        this.endTimeView.setX((float) endX);
        VideoImageShowView view = this.videoView;
        // Text is set only when a view is bound; e.g. 90000 ms total and startRatio 0.25 give
        // 22500 ms, shown as "00:22".
        if (view != null) {
            float totalMs = view.getTotalTimeMs();
            this.startTimeView.setText(formatTime((int) (totalMs * startRatio)));
            this.endTimeView.setText(formatTime((int) (totalMs * endRatio)));
        }
    }

    /**
     * Drops leftover milliseconds and pads both fields to two digits: 125000 ms is 125 s, "02:05".
     * Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
     */
    private String formatTime(int ms) {
        int totalSeconds = ms / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        return sb.toString();
    }

    /**
     * Clears the forced dimension ratio, sizes the view's container to the screen width and posts
     * BlurFitRunnable one second later; it needs the same bound view and ConstraintLayout parent
     * as applyAspectRatio.
     */
    private void resetScale() {
        RelativeLayout videoView = this.videoView;
        if (videoView == null) {
            return;
        }
        ViewGroup parent= (ViewGroup) videoView.getParent();
        if (!(parent instanceof ConstraintLayout))
            return;
        ConstraintLayout layout=(ConstraintLayout) parent;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.setDimensionRatio(this.videoView.getId(),"");
        constraintSet.applyTo(layout);
        this.videoView.setContainerWidthAndHeight(org.galmerix.lib.util.DensityUtil.getScreenWidth(getContext()));
        postDelayed(new BlurFitRunnable(this), 1000);
    }

    /**
     * Builds the horizontal ratio list in edit_container with 15, 15 and 30 dp spacing values and
     * registers this bar as the adapter's ScaleListener, so picks arrive in onScaleSelected.
     */
    private void setupScaleList() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.edit_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration(DensityUtil.dip2px(getContext(), 15.0f),DensityUtil.dip2px(getContext(), 15.0f),DensityUtil.dip2px(getContext(), 30.0f)));
        VideoScaleAdapter adapter = new VideoScaleAdapter(getContext());
        adapter.setListener(this);
        rv.setAdapter(adapter);
    }

    /**
     * Choosing the same ratio again does nothing.
     */
    @Override
    public void onScaleReselected() {
    }

    @Override
    protected String getTile() {
        return this.getContext().getResources().getString(R.string.plus_main_op_edit);
    }

    /**
     * Leaves the resource list as it is; only onCancel commits the clip range.
     */
    @Override
    protected void onConfirm() {
        dismiss();
        releaseResources();
    }

    @Override
    protected void onCancel() {
        // Without a view or input operator there is nothing to trim, so the bar just closes.
        if (this.videoView == null || this.videoView.getInputOperator() == null) {
            dismiss();
            releaseResources();
            return;
        }
        SlideResourceManager editOperator = this.videoView.getInputOperator();
        int videoTotalTime = this.videoView.getTotalTimeMs();
        int startEditTime = (int) ((float) videoTotalTime * this.startRatio);
        int endEditTime = (int) ((float) videoTotalTime * this.endRatio);
        // the clipped range must be at least one second long
        if (endEditTime - startEditTime < 1000) {
            // The bar stays open so the range can be widened; e.g. 0.50 to 0.51 of 60000 ms is
            // only 600 ms.
            ToastUtils.showToast(this.getContext(), "The video too short", 0);
            return;
        }
        // Both indices are taken before any removal; the end side is trimmed first, so its
        // removals, all above endIndex, leave startIndex pointing at the same entry.
        int startIndex = editOperator.indexAtTime(startEditTime);
        int endIndex = editOperator.indexAtTime(endEditTime);
        InputRes startRes = editOperator.findResAt(startIndex);
        InputRes endRes = editOperator.findResAt(endIndex);
        long deleteTotalTime;
        if (endRes != null) {
            deleteTotalTime = 0;
            // Walks down from the last entry so each remove(i) leaves lower indices unchanged;
            // null entries are skipped and not counted.
            for (int i = editOperator.getResList().size() - 1; i > endIndex; i--) {
                InputRes removedRes = editOperator.findResAt(i);
                if (removedRes != null) {
                    deleteTotalTime += (long) removedRes.totalShowMs;
                    editOperator.getResList().remove(i);
                }
            }
            // What remains is the part of endRes past endEditTime: with 60000 ms total,
            // endEditTime 45000 and 10000 ms removed after it, 5000 ms is cut from endRes.
            deleteTotalTime = (long) videoTotalTime - (long) endEditTime - deleteTotalTime;
            // Type 0 shortens the cut window, never letting its end fall below its start; type 1
            // shortens showTimes, floored at 0, and keeps lastTime in the total. Other types are
            // left as they are.
            if (endRes.resType == 0) {
                endRes.cutEndTimeMs -= deleteTotalTime;
                if (endRes.cutEndTimeMs <= endRes.cutStartTimeMs) {
                    endRes.cutEndTimeMs = endRes.cutStartTimeMs;
                }
                endRes.totalShowMs = (int) (endRes.cutEndTimeMs - endRes.cutStartTimeMs);
            } else if (endRes.resType == 1) {
                endRes.showTimes = (deleteTotalTime > endRes.showTimes ? 0 : (int) ((long) endRes.showTimes - deleteTotalTime));
                endRes.totalShowMs = endRes.showTimes + endRes.lastTime;
            }
        }
        if (startRes != null) {
            deleteTotalTime = 0;
            // Removes each entry before startIndex, again from the highest index down, summing
            // their show times.
            for (int i = startIndex - 1; i >= 0; i--) {
                InputRes removedRes = editOperator.findResAt(i);
                if (removedRes != null) {
                    deleteTotalTime += (long) removedRes.totalShowMs;
                    editOperator.getResList().remove(i);
                }
            }
            // The part of startRes before startEditTime: e.g. startEditTime 15000 with 12000 ms
            // removed before it moves startRes's cut start on by 3000 ms; if that passes the cut
            // end, the start is set to 0.
            deleteTotalTime = (long) startEditTime - deleteTotalTime;
            if (startRes.resType == 0) {
                startRes.cutStartTimeMs += deleteTotalTime;
                if (startRes.cutStartTimeMs > startRes.cutEndTimeMs) {
                    startRes.cutStartTimeMs = 0;
                }
                startRes.totalShowMs = (int) (startRes.cutEndTimeMs - startRes.cutStartTimeMs);
            } else if (startRes.resType == 1) {
                startRes.showTimes = (deleteTotalTime > startRes.showTimes ? 0 : (int) ((long) startRes.showTimes - deleteTotalTime));
                startRes.totalShowMs = startRes.showTimes + startRes.lastTime;
            }
        }
        if (this.videoView != null) {
            // Pending operator tasks run before the intro time is read; the listener is told, then
            // playback moves to the intro time without the user flag and resumes.
            editOperator.runPendingTasks();
            int curPlayTime = this.videoView.getInputOperator().getIntroMs();
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
            this.videoView.setAudioPlayback(curPlayTime, false);
            this.videoView.resume();
        }
        dismiss();
        releaseResources();
    }

    public void setOnEditStateChangeListener(EditStateListener listener) {
        stateListener = listener;
    }

    /**
     * Binds the bar to a view; a null view unbinds it, after which ratio picks and cancel only
     * close the bar. With an operator present, the seek bar gets this bar as clip listener plus
     * frames converted from the operator and the total play time.
     */
    public void setVideoInfo(VideoImageShowView view) {
        videoView = view;
        if (view != null && videoView.getInputOperator() != null) {
            this.seekBar.setClipListener(this);
            this.seekBar.setFrames(com.dorvatro.beauty.videoeditor.widget2.InputResConverter.create().convert(view.getInputOperator()), view.getTotalTimeMs());
        }
    }

}
