/*
 * A SeekBar whose thumb is always wrapped in a ThumbDrawable. Each value passed to setProgress is
 * also handed to the thumb.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class TextSeekbar extends AppCompatSeekBar {

    public TextSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The type check skips forwarding when the thumb is not a ThumbDrawable.
        if (getThumb() instanceof ThumbDrawable) {
            ((ThumbDrawable) getThumb()).setProgress(progress);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(new ThumbDrawable(thumb));
    }
}
