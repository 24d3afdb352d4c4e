package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    /**
     * Copies the width x height area at the top left of src, scaled so that its longer side is
     * maxSize; filter smooths the scaling. The source is left as it is.
     */
    public static Bitmap createThumbnail(Bitmap src, int width, int height, boolean filter, int maxSize) {
        // Example: 400x300 with maxSize 100 gives scale 0.25 and a 100x75 result. A maxSize above
        // the longer side enlarges.
        float scale = (float) maxSize / Math.max(width, height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, filter);
    }
}
