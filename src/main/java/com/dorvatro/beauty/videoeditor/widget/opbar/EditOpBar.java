/*
 * Deprecated option bar for editing the first clip of a VideoImageShowView: trimming its time
 * range, rotating, flipping and choosing an aspect ratio. setVideoInfo binds the view and seeds
 * the PreViewSeekBar from the clip's cut times. Range callbacks store the fractions and move the
 * time labels; onCancel writes them back to a video clip as cut times and reloads it, while
 * onConfirm only closes. Aspect choices rewrite the view's dimension ratio in its parent
 * ConstraintLayout and post a delayed FitStateRunnable, SizeApplyRunnable or BlurFitRunnable, each
 * of which reads the package-visible videoView field. Rotate and flip edit the clip's InputRes
 * fields, then request playback at the current position.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvatro.beauty.videoeditor.adapter.VideoScaleAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;
import org.galmerix.lib.util.DensityUtil;

@Deprecated
public class EditOpBar extends NormalOpBar implements
        PreViewSeekBar.ClipRangeListener, View.OnClickListener, VideoScaleAdapter.ScaleListener {
    private PreViewSeekBar seekBar;
    private View container;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Last trimmed range as fractions of the clip duration. onRangeChanged writes it and onCancel
     * reads it; the defaults cover the whole clip.
     */
    private float startRatio = 0F;
    private float endRatio = 1F;
    /**
     * Package-visible so the delayed runnables in this package can reach the view; it stays null
     * until setVideoInfo is called.
     */
    VideoImageShowView videoView;

    public EditOpBar(Context context) {
        super(context);
    }

    /**
     * Sets the video view's dimension ratio to "widthRate:heightRate" on a clone of the parent
     * ConstraintLayout's constraints and applies it. A view whose parent is not a ConstraintLayout
     * is left untouched.
     */
    private void applyScale(int widthRate, int heightRate) {
        View view = this.videoView;
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) parent;
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        String rateStr = widthRate + ":" + heightRate;
        set.setDimensionRatio(this.videoView.getId(), rateStr);
        // Within this bar, only the 16:9 choice passes width 16. It posts FitStateRunnable one
        // second later unless the fit state is already 6; every other ratio posts
        // SizeApplyRunnable with its rates instead.
        if (widthRate == 16) {
            set.applyTo(constraintLayout);
            if (videoView.getFitState() != 6) {
                postDelayed(new FitStateRunnable(this), 1000);
            }
        } else {
            set.applyTo(constraintLayout);
            SizeApplyRunnable sizeApplyRunnable = new SizeApplyRunnable(this, widthRate, heightRate);
            postDelayed(sizeApplyRunnable, 1000);
        }
    }

    /**
     * Horizontal list of aspect-ratio choices. The decoration gets 15, 15 and 30 dp converted to
     * pixels, and each selection comes back through onScaleSelected.
     */
    private void initEditList() {
        RecyclerView editList = findViewById(R.id.edit_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        editList.setLayoutManager(layoutManager);
        editList.addItemDecoration(new EdgeSpacingDecoration(
                DensityUtil.dip2px(getContext(), 15),
                DensityUtil.dip2px(getContext(), 15),
                DensityUtil.dip2px(getContext(), 30)
        ));
        VideoScaleAdapter adapter = new VideoScaleAdapter(getContext());
        adapter.setListener(this);
        editList.setAdapter(adapter);
    }

    /**
     * Places the start and end labels under the trim handles and shows their times. Example: with
     * a 1000 px container, left 0.2, right 0.5 and an 80 px end label, the start label goes to x
     * 200 and the end label to x 420, so its right edge lines up with the handle.
     */
    private void updateTimeLabels(float left, float right) {
        if (container == null || startTimeView == null
                || endTimeView == null) {
            return;
        }
        int startTimeX = (int) (container.getWidth() * left);
        int endTimeX = (int) (container.getWidth() * right);
        endTimeX = endTimeX - endTimeView.getWidth();
        // The overlap check uses the end label's current x, before it is updated below. On
        // overlap, the start label moves so that it ends 10 px left of that x.
        if ((startTimeX + startTimeView.getWidth()) >= endTimeView.getX()) {
            startTimeX = (int) (endTimeView.getX() - startTimeView.getWidth() - 10);
        }

        // The end label is then pushed to at least 10 px past the start label's right edge, so the
        // two labels never overlap after this step.
        if (endTimeX <= startTimeX + startTimeView.getWidth()) {
            endTimeX = startTimeX + startTimeView.getWidth() + 10;
        }

        startTimeView.setX(startTimeX);
        endTimeView.setX(endTimeX);

        InputRes res = videoView.getInputOperator().getResAt(0);
        if (res == null) {
            return;
        }
        // resType 0: video
        if (res.resType == 0) {
            // Times scale the clip's full durationMs. For example, 60000 ms with left 0.2 gives
            // 12000 ms, shown as 00:12.
            long duration = res.durationMs;
            int startMs = (int) (duration * left);
            startTimeView.setText(formatTime(startMs));
            int endMs = (int) (duration * right);
            endTimeView.setText(formatTime(endMs));
        }

    }

    /**
     * Formats milliseconds as zero-padded mm:ss and drops leftover milliseconds, so 125999 ms
     * gives 02:05. Minutes are not capped, so 100 minutes prints as 100:00.
     */
    private String formatTime(int ms) {
        int seconds = ms / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String str = "";
        str += (minutes < 10 ? "0" + minutes : minutes) + ":";
        str += (seconds < 10 ? "0" + seconds : seconds);
        return str;
    }

    /**
     * Removes the dimension ratio by setting an empty ratio string, sets the screen width as the
     * view's container size, then posts BlurFitRunnable one second later.
     */
    private void clearScale() {
        View view = this.videoView;
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) parent;
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        set.setDimensionRatio(this.videoView.getId(), "");
        set.applyTo(constraintLayout);

        videoView.setContainerWidthAndHeight(DensityUtil.getScreenWidth(getContext()));
        BlurFitRunnable fitRunnable = new BlurFitRunnable(this);
        postDelayed(fitRunnable, 1000);
    }

    private void resetState() {
    }

    @Override
    public void onRangeChanged(float leftRatio, float rightRatio) {
        startRatio = leftRatio;
        endRatio = rightRatio;
        updateTimeLabels(leftRatio, rightRatio);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_edit, this, true);
        seekBar = findViewById(R.id.edit_op_preview);
        container = findViewById(R.id.time_ccontainer_view);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);
        View icon = findViewById(R.id.video_rotate_icon);
        View iconF = findViewById(R.id.video_flip_icon);
        icon.setOnClickListener(this);
        iconF.setOnClickListener(this);
        initEditList();
        initButtons();
    }

    @Override
    public void onScaleSelected(VideoScaleAdapter.Scale scale) {
        switch (scale) {
            case ORIGINAL:
                clearScale();
                break;
            case SCALE_1_1:
                applyScale(1, 1);
                break;
            case SCALE_3_4:
                applyScale(3, 4);
                break;
            case SCALE_4_3:
                applyScale(4, 3);
                break;
            case SCALE_4_5:
                applyScale(4, 5);
                break;
            case SCALE_1_2:
                applyScale(1, 2);
                break;
            case SCALE_9_16:
                applyScale(9, 16);
                break;
            case SCALE_16_9:
                applyScale(16, 9);
                break;
            case SCALE_2_1:
                applyScale(2, 1);
                break;

            case SCALE_5_4:
                applyScale(5, 4);
                break;
        }
    }

    @Override
    protected String getTile() {
        Context context = getContext();
        String result = context.getResources().getString(R.string.plus_main_op_edit);
        return result;
    }

    @Override
    public void onScaleReselected() {
    }

    @Override
    protected void onConfirm() {
        dismiss();
        resetState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.video_flip_icon: {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.start();
                }
                InputRes res = videoView.getInputOperator().getResAt(0);
                if (res == null) {
                    return;
                }
                // The flip toggles one axis, chosen by the total rotation: at 90 or 270 degrees
                // the vertical flag is toggled, otherwise the horizontal one.
                boolean flipH = res.isFlipHorizontal;
                boolean flipV = res.isFlipVertical;
                int rotate = res.userRotation;
                // Normalises userRotation into the range 0 to 359, so -90 becomes 270.
                while (rotate < 0) {
                    rotate += 360;
                }
                while (rotate >= 360) {
                    rotate -= 360;
                }

                // The sum is wrapped into 0..359, so a videoRotation of 270 plus a userRotation of
                // 180 gives 90.
                int totalRotate = ((rotate + res.videoRotation) % 360 + 360) % 360;

                if (totalRotate == 90 || totalRotate == 270) {
                    flipV = !flipV;
                } else {
                    flipH = !flipH;
                }

                res.isFlipVertical = flipV;
                res.isFlipHorizontal = flipH;

                break;
            }
            case R.id.video_rotate_icon: {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.start();
                }
                InputRes res = videoView.getInputOperator().getResAt(0);
                if (res == null) {
                    return;
                }
                int rotate = res.userRotation;
                // Each tap adds a quarter turn and wraps around, so 270 becomes 0.
                rotate += 90;
                while (rotate < 0) {
                    rotate += 360;
                }
                while (rotate >= 360) {
                    rotate -= 360;
                }
                res.userRotation = rotate;
                break;
            }
            default:
                return;
        }
        // Reached only after a flip or rotate; the default case returns before this line. It
        // requests playback at the current position with false as the flag.
        videoView.setAudioPlayback(videoView.getCurPlayMs(), false);
    }

    @Override
    protected void onCancel() {

        InputRes res = videoView.getInputOperator().getResAt(0);

        if (res != null && res.resType == 0) {
            long duration = res.durationMs;
            float left = this.startRatio;
            float right = this.endRatio;
            // A range under one second keeps the bar open and shows a toast. Example: 4000 ms
            // trimmed from 0.1 to 0.3 spans 800 ms and is refused.
            if (duration * (right - left) < 1000.0F) {
                ToastUtils.showToast(getContext(), "The video too short", Toast.LENGTH_SHORT);
                return;
            }
            // For example, 10000 ms with fractions 0.2 and 0.8 gives cut times of 2000 and 8000.
            res.cutStartTimeMs = (long) (duration * left);
            res.cutEndTimeMs = (long) (duration * right);

            if (videoView != null) {
                videoView.getInputOperator().runPendingTasks();
                int index = videoView.getInputOperator().getIntroMs();
                videoView.setInputRes(res);
                videoView.setAudioPlayback(index, false);
                videoView.resume();
            }
        }

        dismiss();
        resetState();
    }

    /**
     * Binds the view, registers this bar as the seek bar's range listener and, for a video clip,
     * loads the file and sets the handles to the cut times as fractions: 2000 to 8000 of 10000 ms
     * gives 0.2 to 0.8. A null view returns before the listener is set.
     */
    public void setVideoInfo(VideoImageShowView videoView) {
        this.videoView = videoView;
        if (this.videoView == null) {
            return;
        }
        seekBar.setClipListener(this);
        InputRes res = this.videoView.getInputOperator().getResAt(0);

        if (res == null) {
            return;
        }
        if (res.resType == 0) {
            seekBar.setVideoSource(res.filePath, res.durationMs);
            this.seekBar.setRange(res.cutStartTimeMs * 1.0f / res.durationMs, res.cutEndTimeMs * 1.0f / res.durationMs);
        }
    }
}
