package org.galmerix.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

import org.galmerix.lib.filter.gpu.father.GPUFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Makes filters of a given class, handing the two-input ones their second image from the assets.
 */
public class GPUFilterCreator {

    public static GPUImageFilter create(Context context, Class<? extends GPUImageFilter> filterClass) {
        try {
            // Needs a public no-argument constructor; any failure becomes an
            // IllegalArgumentException with the cause.
            return filterClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + filterClass.getName(), e);
        }
    }

    /** A radial filter of the class, built on center, start and end, with the asset as its map. */
    public static GPUImageFilter create(Context context, String asset, PointF center, float start,
                                        float end, Class<? extends GPUFilter> filterClass) {
        GPUFilter filter;
        try {
            // The class must declare a public constructor taking (PointF, float, float).
            filter = filterClass.getConstructor(PointF.class, float.class, float.class)
                    .newInstance(center, start, end);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + filterClass.getName(), e);
        }
        // setBitmap receives null if the asset cannot be opened or decoded.
        filter.setBitmap(loadAsset(context, asset));
        return filter;
    }

    /** A filter of the class with the asset as its second image. */
    public static GPUImageFilter createWithAsset(Context context, String asset,
                                                 Class<? extends GPUFilter> filterClass) {
        GPUFilter filter = (GPUFilter) create(context, filterClass);
        filter.setBitmap(loadAsset(context, asset));
        return filter;
    }

    private static Bitmap loadAsset(Context context, String asset) {
        InputStream in = null;
        try {
            in = context.getAssets().open(asset);
            // decodeStream gives null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored, since the bitmap is already decoded.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
