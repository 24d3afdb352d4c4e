/*
 * Shows a message either at once through show(), or faded: show(text, fadeMs, holdMs) only stores
 * the text and timings, and start() fades it in and posts this view as a Runnable, whose run()
 * fades it out and hides it.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * A short message in the middle of the camera screen: shown at once, or faded in and out by
 * start() after show(text, fadeMs, holdMs).
 */
public class MessageTextView extends TextView implements Runnable {
    private int fadeMs;
    private int holdMs;

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(String message) {
        setText(message);
    }

    public void show() {
        // Cancels a pending fade-out and any running animation, so an immediate show is not hidden
        // by an earlier start().
        removeCallbacks(this);
        clearAnimation();
        setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is displayed here; start() must follow to use these timings.
     */
    public void show(String message, int fadeMs, int holdMs) {
        setText(message);
        this.fadeMs = fadeMs;
        this.holdMs = holdMs;
    }

    public void start() {
        show();
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(fadeMs);
        clearAnimation();
        startAnimation(fadeIn);
        // The fade-out begins after the fade-in plus the hold: with 300 and 2000 ms, 2300 ms after
        // start.
        postDelayed(this, fadeMs + holdMs);
    }

    @Override
    public void run() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(fadeMs);
        // fillAfter keeps the view at alpha 0 once the fade ends.
        fadeOut.setFillAfter(true);
        startAnimation(fadeOut);
        setVisibility(View.INVISIBLE);
    }
}
