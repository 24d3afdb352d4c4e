/*
 * Turns slide resources into bitmaps for a slide show. loadBitmap prepares one slide: an existing
 * temporary file is used as is; otherwise the source image is decoded at the loader's size,
 * rotated, framed with a border and optionally squared onto a blurred or plain background. start
 * hands the whole list to an ImageLoadRunnable on a new thread, which calls loadBitmap per slide
 * and reports through the handler and listener.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import java.io.File;
import java.util.List;

import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.filter.cpu.blur.BlurFilter;
import org.cynefen.slideshow.border.BMWBBorderRes;
import org.cynefen.slideshow.border.BorderRenderer;

public class SlideImageLoader {

    Context context;
    ImageLoadListener listener;
    /**
     * When true, the worker builds icons for slides without one and passes freshly decoded bitmaps
     * on for saving.
     */
    boolean createIcon = false;
    /**
     * Read by the worker thread, which may also set icons on these entries.
     */
    List<VideoImageRes> resources;
    private int size;
    private boolean useCache = false;

    public interface ImageLoadListener {
        void onSuccess(List<Bitmap> list, List<VideoImageRes> paths);

        void onError();

        void onStart();
    }

    /**
     * useCache is unboxed into a boolean field, so passing null throws NullPointerException.
     */
    public SlideImageLoader(Context context, List<VideoImageRes> resources, int size, boolean createIcon, Boolean useCache) {
        this.context = context;
        this.resources = resources;
        this.size = size;
        this.createIcon = createIcon;
        this.useCache = useCache;
    }

    public static void load(Context context,
                            List<VideoImageRes> resources, int size, boolean createIcon, ImageLoadListener listener, Boolean useCache) {
        SlideImageLoader loader = new SlideImageLoader(context, resources, size, createIcon, useCache);
        loader.setListener(listener);
        loader.start();
    }

    /**
     * Created with the constructing thread's Looper, so the loader must be built on a thread that
     * has one; listener callbacks run there.
     */
    final Handler handler = new Handler();

    public Bitmap loadBitmap(VideoImageRes r) {
        if (r == null) {
            return null;
        }
        String filePath = r.getTmpSdPath();
        Bitmap bitmap = null;
        // An existing temporary file is returned as decoded, without rotation, border or squaring;
        // a decode error yields null.
        if (filePath != null && new File(filePath).exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        } else {
            filePath = r.getImagePath();
            int rotate = r.getRotate();
            if (filePath != null) {
                // The loader's size is passed to the decoder; a null result ends processing here.
                bitmap = BitmapDecoder.decodeFile(filePath, size);
                if (bitmap == null) {
                    return null;
                }

                //rotate
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    matrix.setRotate(rotate);
                    // createBitmap can return the source itself, so the original is recycled only
                    // when a different bitmap came back.
                    Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    if (bitmap != rotateBitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    bitmap = rotateBitmap;
                }
                BMWBBorderRes wbBMres = r.getBorderRes();
                if (wbBMres != null) {
                    Bitmap borderBitmap = null;
                    if (wbBMres.getBorderType() != null && wbBMres.getBorderType() == BMWBBorderRes.BorderType.IMAGE) {
                        borderBitmap = wbBMres.getLocalImageBitmap();

                    } else {
                        // Non-image borders are rendered at the photo's current, already rotated
                        // size.
                        borderBitmap = BorderRenderer.createBorderBitmap(context,
                                bitmap.getWidth(), bitmap.getHeight(), wbBMres, null);
                    }
                    if (borderBitmap != null) {
                    Matrix borderMatrix = new Matrix();
                    // Stretches the border to the photo: a 1000x1000 border on a 500x250 photo is
                    // scaled by 0.5 and 0.25.
                    borderMatrix.postScale((float) bitmap.getWidth() / borderBitmap.getWidth(), (float) bitmap.getHeight() / borderBitmap.getHeight());
                    Bitmap compose = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(compose);
                    canvas.drawBitmap(borderBitmap, borderMatrix, null);
                    if (borderBitmap != null && !borderBitmap.isRecycled()) {
                        borderBitmap.recycle();
                    }
                    Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // With DST_ATOP and an opaque photo, the border stays on top where it is
                    // opaque and the photo shows through its transparent parts.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                    canvas.drawBitmap(bitmap, null, dstRect, paint);
                    bitmap.recycle();
                    bitmap = compose;
                    }
                }


                // Squaring applies only to non-square results; square bitmaps are returned as they
                // are.
                if (r.isNeedBeSquare() && bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() != bitmap.getWidth()) {
                    Bitmap squBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(squBitmap);
                    if (r.isBlurBg()) {
                        // The blur source side is the smaller of 200 and size, e.g. 200 for size
                        // 720 and 150 for size 150.
                        int blurSide = 200;
                        if (squBitmap.getWidth() < 200) {
                            blurSide = squBitmap.getWidth();
                        }
                        if (squBitmap.getHeight() < blurSide) {
                            blurSide = squBitmap.getHeight();
                        }
                        Bitmap blurSource = Bitmap.createBitmap(blurSide, blurSide, Bitmap.Config.ARGB_8888);
                        Canvas blurCanvas = new Canvas(blurSource);
                        // Picks a band along the photo's longer side, with the landscape form
                        // replacing it below, and draws it stretched into the blurSide square.
                        Rect rect = new Rect(0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getHeight() - bitmap.getWidth() / 2);
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            rect = new Rect((bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getWidth() - bitmap.getHeight() / 2, bitmap.getHeight());
                        }
                        blurCanvas.drawBitmap(bitmap, rect, new Rect(0, 0, blurSide, blurSide), null);
                        Bitmap blurred = BlurFilter.blur(blurSource, 16, true);
                        if (blurred != null && !blurred.isRecycled()) {
                            // The blurred square is stretched to cover the whole size by size
                            // canvas as the background.
                            canvas.drawBitmap(blurred, new Rect(0, 0, blurSide, blurSide), new Rect(0, 0, size, size), null);
                            blurred.recycle();
                        }
                    } else {
                        int color = r.getBgColor();
                        canvas.drawColor(color);
                    }
                    // The photo is centered at its own scale: size 720 and a 720x480 photo place
                    // it at (0, 120); parts beyond the canvas are cut off.
                    canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2, (size - bitmap.getHeight()) / 2, null);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // The source photo has been recycled, so callers receive only the squared
                    // copy.
                    return squBitmap;
                } else {
                    return bitmap;
                }

            } else {
                return null;
            }
        }
    }

    /**
     * Each call starts a new thread; the shared ImageLoader is used only when useCache is true.
     */
    public void start() {
        ImageLoader cache = null;
        if (useCache) {
            cache = ImageLoader.getInstance();
        }
        new Thread(new ImageLoadRunnable(this, cache)).start();
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }
}
