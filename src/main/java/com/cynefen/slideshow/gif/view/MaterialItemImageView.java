package com.cynefen.slideshow.gif.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * Grid cell image of a GIF material, loaded by Glide.
 */
public class MaterialItemImageView extends AppCompatImageView {

    public MaterialItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * stillOnly shows the first frame only, for a GIF not downloaded yet.
     */
    public void loadImage(String url, boolean stillOnly) {
        if (stillOnly) {
            // asBitmap decodes only the first frame, so the GIF does not animate.
            Glide.with(getContext()).asBitmap().load(url).into(this);
        } else {
            loadImage(getContext(), url);
        }
    }

    public void loadImage(Context context, String url) {
        Glide.with(context).load(url).into(this);
    }

    public void release() {
        // Clearing cancels any pending load, so a reused view doesn't later receive an old image.
        Glide.with(getContext()).clear(this);
        setImageDrawable(null);
    }
}
