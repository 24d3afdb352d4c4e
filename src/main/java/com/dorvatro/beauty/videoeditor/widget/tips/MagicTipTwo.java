/*
 * A tip overlay that shows a caller-supplied bitmap icon and removes itself from its parent when
 * tapped. All constructors run init, which inflates the layout into this view, wires a
 * MagicTipTwoClickListener and caches the icon ImageView that setResource later fills.
 */
package com.dorvatro.beauty.videoeditor.widget.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.videoeditor.slideshow.music.beat.star.R;

public class MagicTipTwo extends FrameLayout {

    private ImageView iconView;

    public MagicTipTwo(final Context context) {
        super(context);
        init(context);
    }

    public MagicTipTwo(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagicTipTwo(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tips_magic_two, this, true);
        setOnClickListener(new MagicTipTwoClickListener(this));
        // Looked up only after inflation, since the icon view comes from the inflated layout.
        iconView = (ImageView) findViewById(R.id.magic_effect_icon);
    }

    public void setResource(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored, leaving the previous image shown.
        if (iconView != null && bitmap != null && !bitmap.isRecycled()) {
            iconView.setImageBitmap(bitmap);
        }
    }
}
