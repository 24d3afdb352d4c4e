package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * A white sheet over the preview that lights the face for a front-camera photo, then fades out.
 */
public class ScreenFlashView extends View implements Runnable {

    public ScreenFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public void flash() {
        // Cancels the hide from an earlier flash, so a repeated flash gets its full 600 ms.
        removeCallbacks(this);
        setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(600);
        fade.setFillAfter(true);
        startAnimation(fade);
        // Matches the fade's 600 ms; run() then clears the filled-after animation and hides the
        // view.
        postDelayed(this, 600);
    }

    @Override
    public void run() {
        clearAnimation();
        setVisibility(View.INVISIBLE);
    }
}
