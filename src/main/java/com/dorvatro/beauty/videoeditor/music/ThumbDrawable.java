package com.dorvatro.beauty.videoeditor.music;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps another drawable and forwards drawing, bounds, intrinsic size, alpha, color filter and
 * opacity to it, so it looks exactly like the thumb it wraps. It also stores the progress value
 * TextSeekbar gives it.
 */
public class ThumbDrawable extends Drawable {

    private Drawable wrapped;
    private int progress;

    public ThumbDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds are passed on so the wrapped drawable draws in the rectangle the seekbar gives
        // this thumb, not in its own earlier bounds.
        wrapped.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        // The seekbar sizes and places its thumb from these values, so they come from the wrapped
        // drawable.
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }
}
