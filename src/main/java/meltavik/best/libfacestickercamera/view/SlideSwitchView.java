/*
 * Draws a switch from a few fields: the knob's x position and the track's green opacity. A tap
 * animates the knob from where it is to the other end, through listener classes given this view
 * and the target state.
 */
package meltavik.best.libfacestickercamera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch whose knob slides across when tapped; the track grows opaque as it opens.
 */
public class SlideSwitchView extends View implements View.OnClickListener {

    public interface SwitchListener {
        void open();

        void close();
    }

    int currentPosition;
    int alpha;
    int minPosition;
    int maxPosition;
    int restPosition;
    boolean isOpen;
    SwitchListener switchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        minPosition = 0;
        // The knob is a circle as wide as the view is high, so it travels w - h, at least 1: a 120
        // by 40 view gives 80.
        maxPosition = Math.max(1, w - h);
        // Resizing puts the knob at rest on the side matching isOpen and drops any slide in
        // progress.
        restPosition = isOpen ? maxPosition : minPosition;
        currentPosition = restPosition;
        alpha = isOpen ? 255 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        paint.setColor(Color.GRAY);
        // The same band is painted twice, grey and then green at the current alpha, so the track
        // shifts from grey to green.
        canvas.drawRect(0, h / 4f, getWidth(), h * 3 / 4f, paint);
        paint.setColor(Color.argb(alpha, 0x4C, 0xAF, 0x50));
        canvas.drawRect(0, h / 4f, getWidth(), h * 3 / 4f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(currentPosition + h / 2f, h / 2f, h / 2f, paint);
    }

    @Override
    public void onClick(View v) {
        // Starting from the current position lets a tap during a slide turn it back from where it
        // is.
        ValueAnimator animator = ValueAnimator.ofInt(currentPosition, isOpen ? minPosition : maxPosition);
        animator.addUpdateListener(new SlideAnimatorUpdateListener(this));
        animator.addListener(new SlideAnimationEndListener(this, !isOpen));
        animator.start();
    }

    /**
     * Redraws so onDraw picks up fields changed from outside.
     */
    void refresh() {
        invalidate();
    }
}
