/*
 * Composite control that inflates a layout holding a SeekBar, a TimeSeekBarBg ruler and an OK
 * button, and turns seek positions into durations in half-second steps. The ruler is given the
 * same range and the seek bar's left padding so its ticks line up with the thumb. Time changes
 * reach the listener only while the user is dragging. A position of 0 is reported as 0.3 seconds,
 * matching the ruler's first label.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.bridazo.musicvideo.slideshowtemp.R;

public class TimeSeekBar3 extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private Context context = null;

    private int maxTime = 10;
    private int startTime = 0;

    SimpleTimeSelectListener listener;
    private SeekBar seekBar = null;
    TimeSeekBarBg timeSeekBarBg;

    public TimeSeekBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TimeSeekBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_time_seek_bar_container, this, true);
        this.context = context;
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        timeSeekBarBg = (TimeSeekBarBg) findViewById(R.id.timeSeekBarBg);
        timeSeekBarBg.setRange(maxTime, startTime);
        // The padding is read from the inflated seek bar so the ruler's end ticks sit at the
        // thumb's end positions.
        timeSeekBarBg.setPadding(seekBar.getPaddingLeft());
        seekBar.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        seekBar.setMax((maxTime - startTime) * 2);
        // Starts at progress 4, which is 2.0 seconds.
        seekBar.setProgress(4);
        seekBar.setOnSeekBarChangeListener(this);
        // The effect_ok button calls onCancel on the listener. A chosen time is sent only through
        // onTimeChanged while dragging.
        findViewById(R.id.effect_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // A click handler that does nothing makes time_root consume taps instead of letting them
        // reach views behind it.
        findViewById(R.id.time_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public float getCurSelectTime() {
        float time = seekBar.getProgress() / 2f + startTime;
        // Progress 0 would mean zero seconds, so 0.3 is returned instead. Progress 3 gives 1.5.
        if (time == 0) {
            time = 0.3f;
        }
        return time;
    }

    /**
     * 线的高度
     */
    int lineHeight = 3;

    /**
     * 刻度的高度
     */
    int tickHeight = 12;

    int leftPadding = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 刻度没有达到整刻度的时候，也会显示一个时间
        if (tracking && listener != null) {
            float time = progress / 2f + startTime;
            if (time == 0) {
                time = 0.3f;
            }
            listener.onTimeChanged(TimeSeekBar3.this, time);
        }
    }

    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged notifies the
     * listener only during user drags. setCurSelTime and setCurSelectTime move the bar without a
     * callback.
     */
    boolean tracking = false;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
    }

    public void setCurSelTime(float selTime) {
        // Seconds to tenths with a 0.1 guard against float truncation, then five tenths per step:
        // 1.5 s gives 15 and progress 3.
        int selProgress = (int) ((selTime * 10 - startTime * 10) + 0.1);
        // 设置的刻度不达到整刻度的时候，显示小刻度
        selProgress = selProgress / 5;
        seekBar.setProgress(selProgress);
    }

    /**
     * Takes milliseconds. Values under 300 go to progress 0, which reads back as 0.3 s. Otherwise
     * ms / 100 gives tenths and / 5 gives steps: 2500 gives 25 and progress 5, and 2750 gives 27
     * and also progress 5.
     */
    public void setCurSelectTime(int time) {
        if (time < 300) {
            seekBar.setProgress(0);
        } else {
            int selProgress = (int) ((time / 100 - startTime * 10) + 0.1);
            selProgress = selProgress / 5;
            seekBar.setProgress(selProgress);
        }
    }

    public void setOnTimeSeekBarChangeListener(SimpleTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a time selected while dragging, in seconds, and for the OK button.
     */
    public interface OnTimeSelectListener {
        void onTimeChanged(TimeSeekBar3 seekBar, float time);

        void onCancel();
    }

    /**
     * Empty implementation, so callers override only the callbacks they need. The setter accepts
     * only this type.
     */
    public static class SimpleTimeSelectListener implements OnTimeSelectListener {
        @Override
        public void onTimeChanged(TimeSeekBar3 seekBar, float time) {

        }

        @Override
        public void onCancel() {

        }
    }
}
