/*
 * A ColorDrawable that reports a fixed intrinsic size, 70dp high and as wide as a dimension
 * resource, where a plain ColorDrawable reports -1 for both.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.videoeditor.slideshow.music.beat.star.R;
import org.galmerix.lib.util.DensityUtil;

public class ContextColorDrawable extends ColorDrawable {

    private Context context;

    public ContextColorDrawable(Context context, int color){
        super(color);
        // Holds the application context rather than the one passed in, so the drawable does not
        // keep the caller's context alive.
        this.context = context.getApplicationContext();
    }

    public int getIntrinsicHeight() {
        return DensityUtil.dip2px(context, 70.0f);
    }

    public int getIntrinsicWidth() {
        return (int) context.getResources().getDimension( R.dimen.video_background_icon_size);
    }
}
