/*
 * Loads an image from the app assets or from a file and downsamples it while decoding. For files
 * it applies the EXIF rotation, then center-crops the result onto a new ARGB_8888 bitmap of
 * exactly source.width by source.height. It returns null for null arguments or when decoding
 * fails.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import org.cynefen.slideshow.utils.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader implements BitmapSource<ImageSource>{

    /**
     * Returns the smaller of the two rounded size ratios, so neither side is cut far below the
     * request. Example: 4000x3000 with a 1000x1000 request gives widthScale 4.0, rounded to 4, and
     * heightScale 3, so the result is 3. It returns 1 when the image already fits in both
     * dimensions.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final float widthScale = ((float) width) / ((float) reqWidth);

            final int heightScale = Math.round((float) height / (float) reqHeight);

            inSampleSize = Math.round(widthScale);

            if (heightScale < inSampleSize) {
                inSampleSize = heightScale;
            }
        }
        return inSampleSize;
    }


    /**
     * Null context or source yields null before any I/O.
     */
    public Bitmap loadBitmap(Context context,ImageSource source) {
        if(source == null || context == null){
            return null;
        }
        Bitmap src = null;
        try {
            if(source.fromAssets){
                // Asset images are used as they are, without EXIF rotation
                InputStream is = context.getResources().getAssets().open(source.path);
                BitmapFactory.Options options = ImageUtils.readStreamOptions(is);
                options.inSampleSize = calculateInSampleSize(options,(int)source.width,(int)source.height);
                src = ImageUtils.decodeAsset(context.getResources(), source.path, options.inSampleSize);
                is.close();
            }else {
                BitmapFactory.Options options = ImageUtils.readFileOptions(source.path);
                options.inSampleSize = calculateInSampleSize(options,(int)source.width,(int)source.height);
                src = ImageUtils.decodeFile(context, source.path, options.inSampleSize);
                try {
                    // EXIF is read from the same path; any failure is only logged, and the bitmap
                    // is kept unrotated.
                    ExifInterface ei = new ExifInterface(source.path);
                    int orientation = ei.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    Matrix matrix = new Matrix();
                    // Only the three pure rotations are handled; any other orientation value
                    // leaves the decoded bitmap as it is.
                    switch(orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            // After a 90 or 270 rotation the width and height swap, and the
                            // scaling below uses these rotated sizes.
                            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                                    matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                                    matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                                    matrix, true);
                            break;
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached with null when the decode or an IOException left nothing to draw.
        if(src == null){
            return null;
        }
        Bitmap dstBmp = Bitmap.createBitmap((int)source.width,(int)source.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        Matrix matrix = new Matrix();
        float scaleX = source.width / src.getWidth();
        float scaleY = source.height / src.getHeight();
        // The larger ratio makes the image cover the whole target, and the centered offset crops
        // the overflow. Example: a 400x400 source into 800x400 gives scaleX 2 and scaleY 1, so
        // scale is 2; the drawn size is 800x800, dx is 0 and dy is (400-800)/2 = -200.
        float scale = Math.max(scaleX,scaleY);
        matrix.postScale(scale, scale);
        float dx = (source.width - (scale * src.getWidth())) / 2;
        float dy = (source.height - (scale * src.getHeight())) / 2;
        matrix.postTranslate(dx, dy);

        canvas.drawBitmap(src,matrix,null);
        return dstBmp;
    }

}
