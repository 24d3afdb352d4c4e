/*
 * Option bar for trimming the music: a MusicClipView reports the chosen range as fractions of the
 * track, which the bar stores and shows as two positioned time labels. The track length comes from
 * setMusicDuration in seconds and is kept in milliseconds. applyRange works the other way, turning
 * milliseconds into fractions for the clip view. On cancel, the range is checked to be at least 2
 * seconds and then reported in milliseconds through RangeSelectListener; confirm only dismisses.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.videoeditor.slideshow.music.beat.star.R;

public class RhythmMusicAdjustBar extends NormalOpBar implements MusicClipView.ClipChangeListener {


    private MusicClipView clipView;
    private int durationMs;
    private View timeContainer;
    private TextView startTimeView;
    private TextView endTimeView;
    private RangeSelectListener adjustListener;
    /**
     * Last range from the clip view as fractions of the track; the default of 0 to 1 covers the
     * whole track.
     */
    private float startFraction = 0f, endFraction = 1f;

    public interface RangeSelectListener {

        void onRangeSelected(int startMs, int endMs);

    }

    public RhythmMusicAdjustBar(Context context) {
        super(context);
    }

    public RhythmMusicAdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RhythmMusicAdjustBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void layoutTimeLabels(float startFraction, float endFraction) {
        if (timeContainer == null || startTimeView == null || endTimeView == null) {
            return;
        }
        // The start label's left edge and the end label's right edge line up with their fractions
        // of the container width.
        int startX = (int) (timeContainer.getWidth() * startFraction);
        int endX = (int) (timeContainer.getWidth() * endFraction) - endTimeView.getWidth();
        // Example: container 1000, fractions 0.4 and 0.45, both labels 80 wide, end label
        // currently at x 450. startX 400 plus 80 reaches 450, so startX becomes 360. endX 370 is
        // not past 440, so endX becomes 450.
        if ((startX + startTimeView.getWidth()) >= endTimeView.getX()) {
            startX = (int) (endTimeView.getX() - startTimeView.getWidth() - 10);
        }
        if (endX <= (startX + startTimeView.getWidth())) {
            endX = startX + startTimeView.getWidth() + 10;
        }
        startTimeView.setX(startX);
        endTimeView.setX(endX);

        // Times are truncated to whole milliseconds, so 0.25 of 30000 ms is 7500.
        int startMs = (int) (durationMs * startFraction);
        int endMs = (int) (durationMs * endFraction);
        startTimeView.setText(formatTime(startMs));
        endTimeView.setText(formatTime(endMs));
    }

    private String formatTime(int durationMs) {
        // Works in whole seconds: 125000 ms gives 125 s, that is 2 min 5 s, shown as "02:05".
        // Minutes are not wrapped into hours, so 6000000 ms shows "100:00".
        durationMs = durationMs / 1000;
        int min = durationMs / 60;
        int sec = durationMs % 60;
        StringBuilder builder = new StringBuilder();
        builder.append(min < 10 ? ("0" + min) : min)
                .append(":")
                .append(sec < 10 ? ("0" + sec) : sec);
        return builder.toString();
    }

    @Override
    public void onMiddleChanged(float progress) {

    }

    @Override
    public void onRangeChanged(float left, float right, boolean isProcessChange) {
        // Stored so onCancel reports the most recent range.
        startFraction = left;
        endFraction = right;
        layoutTimeLabels(left, right);
    }

    public void applyRange(int startMs, int endMs) {
        // With no duration set, the ratios below would be infinite or NaN, so nothing is applied.
        if (durationMs == 0) {
            return;
        }
        if (clipView != null) {
            int musicMs = 25000;
            // Example: durationMs 100000, startMs 20000 and endMs 45000 give 0.2 and 0.45, and
            // 25000/100000 = 0.25 as the third ratio.
            clipView.setRangeWithRatio((startMs / (float) durationMs), (endMs / (float) durationMs), musicMs / (float) durationMs);
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_rhythm_bar_music_adjust, this, true);
        clipView = findViewById(R.id.music_clip_view);
        clipView.setListener(this);
        timeContainer = findViewById(R.id.time_ccontainer_view);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);

        initButtons();
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_music);
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    protected void onCancel() {
        // Example: a 30000 ms track trimmed to 0.5–0.55 spans 1500 ms, so the toast is shown and
        // the bar stays open.
        if(durationMs * (endFraction - startFraction) < 2000){
            ToastUtils.showToast(getContext(),"The music too short",Toast.LENGTH_SHORT);
            return;
        }
        if (adjustListener != null) {
            adjustListener.onRangeSelected((int) (durationMs * startFraction), (int) (durationMs * endFraction));
        }

        dismiss();
    }

    public void setMusicAdjust(RangeSelectListener adjust) {
        this.adjustListener = adjust;
    }

    public void setMusicDuration(int sec) {
        // Seconds are kept as milliseconds, so 30 becomes 30000.
        durationMs = sec * 1000;
    }
}
