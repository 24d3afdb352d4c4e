/*
 * Counts down whole seconds on screen. startCountdown shows the first number at once, then run()
 * reposts itself every second until none are left, and then hides the view.
 */
package meltavik.best.libfacestickercamera.view.countdowntimer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the seconds left of a countdown, one number a second, and hides itself at zero.
 */
public class CountDownTimerView extends TextView implements Runnable {

    public interface OnCountDownListener {
    }

    private OnCountDownListener listener;
    private int remaining;

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountdown(float seconds) {
        // Cancels a pending tick so a restarted countdown never runs two chains at once.
        removeCallbacks(this);
        // Partial seconds round up: 2.5 shows 3, 2, 1 and hides three seconds later.
        remaining = (int) Math.ceil(seconds);
        setVisibility(View.VISIBLE);
        run();
    }

    @Override
    public void run() {
        // A countdown of zero or less hides the view without showing any number.
        if (remaining <= 0) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setText(String.valueOf(remaining));
        remaining--;
        postDelayed(this, 1000);
    }
}
