/*
 * Holds the settings for loading theme layer bitmaps and starts a ThemeLoadRunnable on a new
 * thread, whose results reach the listener through this object's handler.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;

import org.cynefen.slideshow.theme.ThemeLayer;

public class ThemeImageLoader {

    Context context;
    ThemeLoadListener listener;
    List<ThemeLayer> themes;
    private boolean useCache = false;
    /**
     * When true, image layers are opened from app assets by file name; otherwise they are read
     * from sdDir, which must then be non-null.
     */
    boolean assetMode = true;
    String sdDir = null;

    public interface ThemeLoadListener {
        void onSuccess(List<Bitmap> bs, List<ThemeLayer> paths);

        void onError();

        void onStart();
    }

    /**
     * Prefix for frame layers; the frame name is appended without adding a separator.
     */
    String resDir = null;

    public ThemeImageLoader(Context context, List<ThemeLayer> themes, Boolean useCache, String resDir, boolean assetMode, String sdDir) {
        this.context = context;
        this.themes = themes;

        this.useCache = useCache;
        this.assetMode = assetMode;
        this.sdDir = sdDir;
        this.resDir = resDir;
    }


    final Handler handler = new Handler();

    public void start() {
        ImageLoader cache = null;
        if (useCache) {
            cache = ImageLoader.getInstance();
        }
        new Thread(new ThemeLoadRunnable(this, cache)).start();
    }

    public void setListener(ThemeLoadListener listener) {
        this.listener = listener;
    }

}
