/*
 * A tap-to-dismiss tip whose inflated content sits in a container view, so callers can shift that
 * content horizontally with setTipsPaddingLeft. Both constructors take attributes and run init,
 * which inflates the layout, caches the container and attaches the click listener.
 */
package com.dorvatro.beauty.videoeditor.widget.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.videoeditor.slideshow.music.beat.star.R;

public class ToolTip extends FrameLayout {

    private View container;

    public ToolTip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolTip(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tips_tool, this, true);
        container = findViewById(R.id.tips_container);
        setOnClickListener(new ToolTipClickListener(this));
    }

    public void setResource(Bitmap bitmap) {
    }

    /**
     * Replaces only the left padding and keeps the other three sides as they are; the value is in
     * pixels, as View.setPadding takes. Does nothing if the container was not found in the layout.
     */
    public void setTipsPaddingLeft(int padding) {
        if (container != null) {
            container.setPadding(padding,
                    container.getPaddingTop(),
                    container.getPaddingRight(),
                    container.getPaddingBottom());
        }
    }
}
