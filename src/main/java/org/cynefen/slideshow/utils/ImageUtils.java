package org.cynefen.slideshow.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image size probes and sampled decodes from the assets or files.
 */
public class ImageUtils {

    /** The size of the image in stream, without decoding its pixels. */
    public static BitmapFactory.Options readStreamOptions(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth, outHeight and outMimeType are filled; no bitmap is returned.
        options.inJustDecodeBounds = true;
        // This consumes the stream, so decoding the pixels needs a fresh or reset stream.
        BitmapFactory.decodeStream(stream, null, options);
        // Reset so the same options can decode pixels next; the size fields are kept.
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options readFileOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If the file cannot be decoded, outWidth and outHeight are -1.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    /** The asset at path decoded at 1/inSampleSize, or null. */
    public static Bitmap decodeAsset(Resources resources, String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 act as 1, and the decoder may round others down to a power of 2.
        options.inSampleSize = inSampleSize;
        InputStream in = null;
        try {
            in = resources.getAssets().open(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The file at path decoded at 1/inSampleSize, or null. */
    public static Bitmap decodeFile(Context context, String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // The context is unused; this gives null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
