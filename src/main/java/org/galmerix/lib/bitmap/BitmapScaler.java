package org.galmerix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public class BitmapScaler {
    /** Draws the bitmap into a new w x h bitmap; the source is left as it is. */
    public static Bitmap scale(Bitmap src, int w, int h) {
        // Null, a recycled source or a size below 1 gives null instead of an exception.
        if (src == null || src.isRecycled() || w <= 0 || h <= 0) {
            return null;
        }
        // The aspect ratio is not kept: a 200x100 source drawn into 100x100 is squeezed sideways.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // FILTER_BITMAP_FLAG blends neighbouring pixels when scaling instead of picking the
        // nearest one.
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Decodes the image at the Uri sampled so that its longer side comes near maxSize. */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream is = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                is.close();
            }
        }
        options.inSampleSize = BitmapDecoder.sampleSize(options.outWidth, options.outHeight, maxSize);
        // The first stream has been read through, so the image is opened again for the pixel
        // decode.
        options.inJustDecodeBounds = false;
        is = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
}
