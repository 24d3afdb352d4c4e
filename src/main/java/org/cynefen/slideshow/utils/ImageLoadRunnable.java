/*
 * Builds the bitmap list for a slide show on a worker thread, with one entry per slide that yields
 * a usable bitmap, in resource order. For each slide it tries the cache under the filter key, then
 * under the crop key, and otherwise decodes through SlideImageLoader.loadBitmap, applying the
 * slide's GPU filter to anything not already filtered. Callbacks go through the loader's handler:
 * onStart, then the list, then, when icons are requested and something was freshly decoded, a
 * SaveBitmapsRunnable carrying those bitmaps keyed by crop path.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.cynefen.slideshow.save.EncoderConfig;

/**
 * Loads every slide bitmap on a worker thread and posts the result list back through the loader's
 * handler, so listener callbacks run on the thread that created that handler.
 */
class ImageLoadRunnable implements Runnable {
    final SlideImageLoader loader;
    /**
     * Null when the loader was built without useCache; every use below checks both null and
     * isReleased.
     */
    final ImageLoader cache;


    ImageLoadRunnable(SlideImageLoader loader, ImageLoader cache) {
        this.loader = loader;
        this.cache = cache;
    }


    @Override
    public void run() {
        // With no resources only the null result is posted and the method returns: onStart does
        // not fire and no list is posted.
        if (loader.resources == null || loader.resources.size() <= 0) {
            loader.handler.post(new NullResultRunnable(this));
            return;
        }
        List<Bitmap> list = new ArrayList<>();
        try {

            Map<String, Bitmap> waitSaveBitmaps = null;
            Map<String, String> recycleFlags = null;
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loader.listener != null) {
                        loader.listener.onStart();
                    }
                }
            });
            // Keeps the crop path of the last freshly decoded slide; after the loop its directory
            // becomes the save location.
            String filePath = null;
            waitSaveBitmaps = new HashMap<>();
            recycleFlags = new HashMap<>();
            for (VideoImageRes r : loader.resources) {
                Bitmap b = null;
                Bitmap resBitmap = null;
                if (cache != null && !cache.isReleased()) {

                    b = cache.peekBitmap(r.getTmpSdFilterPath());
                }
                if (b == null || b.isRecycled()) {
                    if (cache != null && !cache.isReleased()) {

                        b = cache.peekBitmap(r.cropTmpSdPath());
                    }
                    if ((b == null || b.isRecycled())) {
                        // A null or recycled result leaves this slide out of the list, so the list
                        // may be shorter than the resources.
                        b = loader.loadBitmap(r);
                        if (b != null && !b.isRecycled()) {
                            filePath = r.cropTmpSdPath();
                            waitSaveBitmaps.put(filePath, b);
                            // Only fresh decodes are queued here, and each is flagged NoRecycle.
                            recycleFlags.put(filePath, "NoRecycle");
                        }
                    }
                    if (b != null && !b.isRecycled()) {
                        if (cache != null && !cache.isReleased()) {

                            cache.cacheBitmap(r.cropTmpSdPath(), b);
                        }
                        FilterResource filterRes = r.getFilterRes();
                        if (filterRes != null && filterRes.getFilterType() != GPUFilterType.NOFILTER) {
                            // A null or recycled filter result falls back to the unfiltered
                            // bitmap.
                            resBitmap = FilterUtil.filterBitmap(loader.context, b, filterRes.getFilterType());
                            if (resBitmap == null || resBitmap.isRecycled()) {
                                resBitmap = b;
                            }
                        } else {
                            resBitmap = b;
                        }
                        list.add(resBitmap);
                        if (resBitmap != b) {
                            if (cache != null && !cache.isReleased()) {
                                // Only runs when a filter produced a new bitmap; the filtered
                                // bitmap is stored under the filter key.
                                cache.cacheBitmap(r.cropTmpFilterPath(), resBitmap);
                            }
                        }
                    }
                } else {
                    if (cache != null && !cache.isReleased()) {
                        cache.cacheBitmap(r.getTmpSdFilterPath(), b);
                    }
                    list.add(b);
                    // already filtered and cached: no icon is created for it
                    continue;
                }
                // The icon is scaled from the unfiltered bitmap into a square with
                // EncoderConfig.quality sides, ignoring aspect ratio, so an 800x600 bitmap is
                // stretched. Slides that already have an icon keep it.
                if (loader.createIcon && !r.isHaveIcon()) {
                    Bitmap iconBitmap = Bitmap.createBitmap(EncoderConfig.quality, EncoderConfig.quality, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(iconBitmap);
                    Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
                    canvas.drawBitmap(b, rect, new Rect(0, 0, EncoderConfig.quality, EncoderConfig.quality), null);
                    r.setIcon(iconBitmap);
                }
            }
            // Posted before the save runnable, so on the handler thread the list callback is
            // handled first.
            loader.handler.post(new ListResultRunnable(this, list));
            if (loader.createIcon && waitSaveBitmaps.size() > 0) {
                if (loader.resources != null) {
                    // Strips the file name, so a crop path of /x/y/a.jpg gives /x/y.
                    String path = filePath.substring(0, filePath.lastIndexOf(File.separator));
                    loader.handler.post(new SaveBitmapsRunnable(this, path, waitSaveBitmaps, recycleFlags));
                }
            }

        } catch (Exception e) {
            // Any failure recycles every bitmap gathered so far and posts the null result; onStart
            // may already have been posted.
            e.printStackTrace();
            for (Bitmap b : list) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            loader.handler.post(new NullResultRunnable(this));
        }
    }
}
