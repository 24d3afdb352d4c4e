/*
 * Builds a duration editor from a TimeSeekBar and an on/off Switch, and reports the pair through
 * TimeChangeListener. Seek bar drags are forwarded together with the current switch state. Turning
 * the switch on reports the seek bar's current time at once, through TimeSwitchCheckedListener.
 * Turning it off only clears the flag and sends no callback.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Switch;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * 显示时间修改条
 */
public class TimeEditView extends FrameLayout implements TimeSeekBar.TimeSeekBarListener {
    TimeChangeListener listener;
    TimeSeekBar seekBar;
    public interface TimeChangeListener{
        void onTimeChanged(boolean on,float duration);
    }

    public TimeEditView(Context context,AttributeSet attrs){
        super(context,attrs);
        initViews(context);
    }
    public TimeEditView(Context context) {
        super(context);
        initViews(context);
    }

    public TimeEditView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initViews(context);
    }

    /**
     * Starts false and changes only through TimeSwitchCheckedListener.
     */
    boolean switchOn=false;
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_time_edit, this, true);

        // This view registers itself as the seek bar's listener, so user drags arrive in
        // onTimeChanged below.
        seekBar = (TimeSeekBar)findViewById(R.id.timeSeekBar);
        seekBar.setOnTimeSeekBarChangeListener(this);

        Switch switchBtn = (Switch)findViewById(R.id.switch_btn);
        switchBtn.setOnCheckedChangeListener(new TimeSwitchCheckedListener(this));
    }

    @Override
    public void onTimeChanged(TimeSeekBar seekBar, float newTime) {
        if(listener!=null){
            listener.onTimeChanged(switchOn,newTime);
        }
    }

    /**
     * Setting the position in code sends no callback, because TimeSeekBar only reports while a
     * drag is in progress.
     */
    public void setCurTimeMs(int ms){
        if(seekBar!=null){
            seekBar.setCurSelectTime(ms);
        }
    }

    public void setTimeEditViewChangedListener(TimeChangeListener listener){
        this.listener = listener;
    }
}
