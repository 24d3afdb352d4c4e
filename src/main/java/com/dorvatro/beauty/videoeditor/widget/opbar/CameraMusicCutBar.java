/*
 * Shows a music trimming control: a MusicClipView for the chosen range and two time labels that
 * follow the range's edges. Callers pass range ends as fractions of the track, 0 to 1, and get
 * user changes through the listener given to setClipListener. Labels are placed from measured
 * widths, so updateTimeLabels only places them well after layout.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.videoeditor.slideshow.music.beat.star.R;

public class CameraMusicCutBar extends RelativeLayout {

    private MusicClipView clipView;
    private View timeContainer;
    private TextView startTimeView;
    private TextView endTimeView;

    public CameraMusicCutBar(Context context) {
        super(context);
        initView(context);
    }

    public CameraMusicCutBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraMusicCutBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The value named hour holds whole minutes and min holds the leftover seconds, each padded to
     * two digits: 125000 ms gives 125 s, shown as 02:05.
     */
    private String formatTime(int stampMs) {
        int totalSeconds = stampMs / 1000;
        int hour = totalSeconds / 60;
        int min = totalSeconds % 60;
        StringBuilder builder = new StringBuilder();
        builder.append(hour < 10 ? "0" + hour : hour)
                .append(":")
                .append(min < 10 ? "0" + min : min);
        return builder.toString();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_camera_music_cut, this, true);
        clipView = (MusicClipView) findViewById(R.id.music_clip_view);
        timeContainer = findViewById(R.id.time_ccontainer_view);
        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(R.id.end_time_view);
    }

    public void setClipRange(float start, float end) {
        if (clipView != null) {
            clipView.setRange(start, end);
        }
    }

    public void updateTimeLabels(float start, float end, int totalMs) {
        if (timeContainer != null && startTimeView != null && endTimeView != null) {
            // The start label's left edge sits at the start fraction of the width and the end
            // label's right edge at the end fraction. Width 600, start 0.2, end 0.9 and label
            // width 60 give startX 120 and endX 480.
            int startX = (int) (timeContainer.getWidth() * start);
            int endX = (int) (timeContainer.getWidth() * end) - endTimeView.getWidth();
            int safe = 10;

            // If the start label would reach the end label's current x, it is pulled left to leave
            // a 10 px gap.
            if (startX + startTimeView.getWidth() >= endTimeView.getX()) {
                startX = (int) (endTimeView.getX() - startTimeView.getWidth() - safe);
            }


            // The end label is then pushed right so it begins 10 px after the start label ends.
            if (endX <= (startTimeView.getWidth() + startX)) {
                endX = startX + startTimeView.getWidth() + safe;
            }

            startTimeView.setX(startX);
            endTimeView.setX(endX);

            startTimeView.setText(formatTime((int) (totalMs * start)));
            endTimeView.setText(formatTime((int) (totalMs * end)));
        }
    }

    public void setClipListener(MusicClipView.ClipChangeListener clipListener) {
        if (clipView != null) {
            clipView.setListener(clipListener);
        }
    }
}
