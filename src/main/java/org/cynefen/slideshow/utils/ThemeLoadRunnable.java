/*
 * Loads the bitmap for each theme layer on a worker thread, taking it from the shared cache when
 * present and otherwise decoding image layers from assets or the SD directory. Loaded bitmaps are
 * cached under their path and returned with their layers through the loader's handler, after
 * onStart. An unexpected failure recycles what was loaded and reports onError instead.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cynefen.slideshow.theme.ThemeLayer;

class ThemeLoadRunnable implements Runnable {

    final ThemeImageLoader loader;
    final ImageLoader cache;

    ThemeLoadRunnable(ThemeImageLoader loader, ImageLoader cache) {
        this.loader = loader;
        this.cache = cache;
    }

    @Override
    public void run() {
        // With nothing to load only the empty notice is posted and the method returns.
        if (loader.themes == null || loader.themes.size() <= 0
                || (!loader.assetMode && loader.sdDir == null)) {
            loader.handler.post(new NotifyEmptyRunnable(this));
            return;
        }

        List<Bitmap> list = new ArrayList<>();
        List<ThemeLayer> layers = new ArrayList<>();
        try {
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loader.listener != null) {
                        loader.listener.onStart();
                    }
                }
            });
            String path = null;
            Bitmap b = null;
            for (ThemeLayer layer : loader.themes) {
                b = null;
                path = null;
                // type 0: image in the theme directory, type 1: frame resource
                if (layer.resType == 0) {
                    if (loader.assetMode) {
                        path = layer.fileName;
                    } else {
                        path = loader.sdDir + File.separator + layer.fileName;
                    }
                } else if (layer.resType == 1) {
                    // Example: resDir frames/ and frameName a.png give frames/a.png, so resDir
                    // needs its own trailing separator.
                    path = loader.resDir + layer.frameName;
                }
                // Frame layers get a bitmap only from this lookup; nothing below decodes them.
                if (path != null && cache != null && !cache.isReleased()) {
                    b = cache.peekBitmap(path);
                }
                if (b == null || b.isRecycled()) {
                    if (layer.resType == 0) {
                        try {
                            if (loader.assetMode) {
                                // In asset mode the path is an asset name relative to the assets
                                // root.
                                InputStream is = loader.context.getAssets().open(path);
                                b = BitmapFactory.decodeStream(is);
                            } else {
                                b = BitmapFactory.decodeFile(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (layer.resType == 1) {

                    }
                }

                if (b != null && !b.isRecycled()) {
                    if (cache != null && !cache.isReleased()) {
                        // Stored under the same key used for the lookup, so the next load of this
                        // layer is a cache hit.
                        cache.cacheBitmap(path, b);
                    }
                    // Layers whose bitmap failed are omitted, keeping list and layers aligned by
                    // index.
                    list.add(b);
                    layers.add(layer);
                }
            }

            // An empty list is still posted through onSuccess, not onError.
            loader.handler.post(new NotifySuccessRunnable(this, list, layers));
        } catch (Exception e) {
            // Catches failures outside the per-layer decode, for example from cache calls.
            e.printStackTrace();
            for (Bitmap b : list) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loader.listener != null) {
                        loader.listener.onError();
                    }
                }
            });
        }
    }
}
