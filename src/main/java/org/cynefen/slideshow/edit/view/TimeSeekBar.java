/*
 * Builds a time picker in half-second steps on a SeekBar, spanning minTime to maxTime seconds.
 * Progress maps to seconds as progress / 2 + minTime, and zero seconds is reported as 0.3. A
 * TimeSeekBarBg behind the bar receives the same range and padding. The listener hears only user
 * drags, between start and stop of touch tracking, and the two setters convert a time back into
 * progress.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.bridazo.musicvideo.slideshowtemp.R;

public class TimeSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private Context context = null;
    private int maxTime = 10;
    private int minTime = 0;
    private SeekBar seekBar = null;
    /**
     * This background view is laid under the seek bar, whose own track is made transparent.
     */
    TimeSeekBarBg background;
    int defaultValue = 0;
    int step =3;
    int defaultProgress = 12;
    /**
     * A single listener slot; setting a new listener replaces the old one.
     */
    private TimeSeekBarListener listener;

    public interface TimeSeekBarListener{
        void onTimeChanged(TimeSeekBar seekBar, float newTime);
    }

    public TimeSeekBar(Context context,AttributeSet attrs){
        super(context,attrs);
        initViews(context);
    }

    public void setOnTimeSeekBarChangeListener(TimeSeekBarListener listener){
        this.listener = listener;
    }

    public TimeSeekBar(Context context) {
        super(context);
        initViews(context);
    }

    public TimeSeekBar(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initViews(context);
    }
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress set from code is
     * never reported.
     */
    boolean tracking=false;
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_time_seek_bar, this, true);
        this.context = context;
        seekBar = (SeekBar)findViewById(R.id.seekBar);
        background = (TimeSeekBarBg)findViewById(R.id.timeSeekBarBg);
        background.setRange(maxTime,minTime);
        background.setPadding(seekBar.getPaddingLeft());
        seekBar.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the range 0 to 10, the maximum progress is 20, with 0.5 s per step. The initial
        // progress of 4 stands for 2.0 s.
        seekBar.setMax((maxTime-minTime)*2);
        seekBar.setProgress(4);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Progress 5 gives 2.5 s. Progress 0 gives 0.3 instead of zero, so callers never receive a
     * zero duration.
     */
    public float getCurSelectTime(){
        float seconds = seekBar.getProgress()/2.0f + minTime;;
        if(seconds==0)
            seconds=0.3f;
        return seconds;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(tracking && listener!=null) {
            // This uses the same mapping as getCurSelectTime, including the 0.3 substitute for
            // zero.
            float seconds = (progress / 2.0f + minTime);
            if (seconds == 0) {
                seconds = 0.3f;
            }
            listener.onTimeChanged(this, seconds);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking=true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
    }

    /**
     * Takes seconds, and rounds down to a half-second step: 2.5 gives (int)(25.1) / 5 = 5. The
     * +0.1 keeps a float such as 24.999 from truncating to 24.
     */
    public void setCurSelTime(float curTime) {
        int progress = ((int) (curTime*10 - minTime*10 + 0.1)) / 5;
        seekBar.setProgress(progress);
    }

    /**
     * Takes milliseconds. Values under 300 go to progress 0, which is shown as 0.3 s. Otherwise,
     * 2600 ms gives 26 / 5 = 5, or 2.5 s, rounding down to the half second. SeekBar clamps any
     * progress above 20.
     */
    public void setCurSelectTime(int ms) {
        if(ms<300)
            seekBar.setProgress(0);
        else{
            int progress = ((int) (ms/100- minTime*10 + 0.1)) / 5;
            seekBar.setProgress(progress);
        }
    }
}
