/*
 * Keeps decoded bitmaps in an LRU memory cache keyed by path strings, and builds full-size frames
 * and thumbnails for InputRes items: images, video frames and solid-colour swatches. It can also
 * apply a border, a fit or blur layout and a colour filter. The synchronous path is loadBitmap:
 * memory, then a temporary file, then the source, then applyBorderAndFit and applyFilter. The
 * async loaders check memory first, then queue an ImageRequest; dispatchTasks hands up to the
 * number of free pool threads to runTask, and LoadHandler later removes the finished request,
 * dispatches more work and calls the listener. memCache and pendingTasks are shared across threads
 * and locked on themselves; release() tears everything down and nulls the singleton, so
 * getInstance builds a fresh one.
 */
package app.bitmap.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import app.filter.effect.BackgroundBlurFilter;
import app.filter.effect.ForegroundBlurFilter;
import app.filter.effect.ScaledBackgroundBlurFilter;
import app.filter.effect.ScaledForegroundBlurFilter;

import com.cynefen.videoeditor.resouce.InputRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.BlurOverlayFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.OffscreenRenderer;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.cynefen.lib.filter.gpu.video.VideoRenderer;
import org.cynefen.slideshow.border.BMWBBorderRes;
import org.cynefen.slideshow.border.BorderRenderer;
import org.cynefen.slideshow.save.EncoderConfig;

public class BitmapCache {

    /**
     * Created eagerly; release() sets it back to null, after which getInstance constructs a new
     * cache with a new thread pool.
     */
    private static BitmapCache instance = new BitmapCache();
    /**
     * Static flag: the constructor resets it to false once the LRU cache is built, and release()
     * sets it to true. loadBitmap, getCachedBitmap and removeBitmap return early while it is set.
     */
    public static boolean released = false;
    /**
     * The constructor overwrites this with a quarter of the maximum heap in KB; for example, a 256
     * MB heap gives 262144 KB / 4 = 65536.
     */
    public static int cacheSizeKb = 1000;

    /**
     * Bitmaps keyed by path strings, always accessed under a lock on the cache object itself. It
     * stays null if building BitmapLruCache throws, and it is set to null by release(); the lookup
     * and store methods then treat every key as a miss.
     */
    LruCache<String, Bitmap> memCache = null;
    public String cacheDir = null;

    /**
     * Fixed-size pool whose core size dispatchTasks reads to decide how many requests may start at
     * once.
     */
    private ThreadPoolExecutor executor = null;
    /**
     * Requests waiting or in flight. A request leaves only through removeTask, which LoadHandler
     * calls after delivery, so running requests still sit at the front of this list. The list also
     * serves as the lock for queue edits.
     */
    private ArrayList<ImageRequest> pendingTasks = new ArrayList<ImageRequest>();
    /**
     * runTask skips any request found here; dispatchTasks clears it whenever the pool reports no
     * active threads.
     */
    ArrayList<ImageRequest> loadingTasks = new ArrayList<ImageRequest>();
    private boolean busy = false;

    private int fitMode = EncoderConfig.videoWidth;

    private int quality = 50;

    /**
     * Target length of a thumbnail's longer edge; loadThumb passes it to scaleBitmap.
     */
    int thumbSize = 160;
    /**
     * width and height are the surface size passed to applyBorderAndFit and the sizing basis for
     * source decodes and colour swatches in loadBitmap and loadThumb.
     */
    int width = 720;
    int height = 720;
    boolean enabled = true;

    /**
     * Pool size is the processor count, but never fewer than 4 threads: 2 cores give 4 threads and
     * 8 cores give 8. Any failure while building the LRU cache is only printed, leaving memCache
     * null and released unchanged.
     */
    private BitmapCache() {
        int processors = Runtime.getRuntime().availableProcessors();
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(processors < 4 ? 4 : processors);
        // a quarter of the maximum heap, in KB
        int maxSizeKb = cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 4;
        try {
            // The size passed here is in KB, so BitmapLruCache must measure entries in the same
            // unit.
            memCache = new BitmapLruCache(this, maxSizeKb);
            released = false;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Picks the decode subsample factor from the bounds already read into options, taking the
     * larger rounded ratio. Example: 4000x3000 requested at 720x720 gives widthRatio 5.56, rounded
     * to 6, and heightRatio round(4.17) = 4, so 6 is returned. An image no larger than the request
     * in either dimension gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only shrinking is requested; a smaller image keeps factor 1 and is never upsampled at
        // decode time.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final float widthRatio = (float) width / (float) reqWidth;
            final int heightRatio = Math.round((float) height / (float) reqHeight);

            inSampleSize = Math.round(widthRatio);

            if (heightRatio > inSampleSize) {
                inSampleSize = heightRatio;
            }
        }
        return inSampleSize;
    }

    /**
     * Composites the optional border frame over bmp, then fits, rotates and flips the result into
     * a surfaceWidth x surfaceHeight frame with the GPU path chosen by input.mFitState. Null or
     * recycled input, a null input resource, or a surface under 10 px on either side returns bmp
     * untouched. When unclearedMode is true the caller hands over bmp and it may be recycled here;
     * otherwise bmp itself stays alive and only intermediates are recycled.
     */
    public static Bitmap applyBorderAndFit(Context ctx, Bitmap bmp, final InputRes input, int surfaceWidth, int surfaceHeight, boolean unclearedMode) {
        if (bmp == null || bmp.isRecycled() || input == null ||
                surfaceWidth < 10 || surfaceHeight < 10) {
            return bmp;
        }
        Bitmap output = bmp;
        Bitmap frmBmp = null;

        // An IMAGE border uses its own stored bitmap; any other border type is drawn to match
        // bmp's size by BorderRenderer.
        BMWBBorderRes border = input.getBorderRes();
        if (border != null && ctx != null) {
            if (border != null && border.getBorderType() != null && BMWBBorderRes.BorderType.IMAGE == border.getBorderType()) {
                frmBmp = border.getLocalImageBitmap();
            } else {
                frmBmp = BorderRenderer.createBorderBitmap(ctx, bmp.getWidth(), bmp.getHeight(), border, null);
            }

            // The frame is stretched, not aspect-fitted, onto bmp: a 1000x1000 frame over a
            // 500x250 photo uses scales 0.5 and 0.25.
            if (frmBmp != null) {
            final Matrix frmBmpMatrix = new Matrix();
            final float scale_x = (float) bmp.getWidth() / frmBmp.getWidth();
            final float scale_y = (float) bmp.getHeight() / frmBmp.getHeight();
            frmBmpMatrix.postScale(scale_x, scale_y);

            output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);

            // The frame is recycled straight after drawing, whatever its source, so a border's
            // local image bitmap is used up by this call.
            canvas.drawBitmap(frmBmp, frmBmpMatrix, null);
            if (frmBmp != null && !frmBmp.isRecycled()) {
                frmBmp.recycle();
            }

            //Mask带镂空效果
            final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // With DST_ATOP the frame already on the canvas keeps its pixels where it is opaque,
            // the photo fills its transparent parts, and the result's alpha follows the photo.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

            canvas.drawBitmap(bmp, null, rect, paint);
            // The source is recycled only in uncleared mode; otherwise the caller still owns bmp.
            if (unclearedMode) {
                bmp.recycle();
            }
            }
        }

        final int width = output.getWidth();
        final int height = output.getHeight();
        // Brings userRotation into 0..359: -90 becomes 270, and 450 becomes 90 after the modulo.
        int rotation = input.userRotation;

        while (rotation < 0) {
            rotation = rotation + 360;
        }

        rotation = rotation % 360;

        // Content aspect after rotation: a 1280x720 frame rotated by 90 gives 720/1280 = 0.5625
        // instead of 1.78.
        float videoScale = width * 1.0f / height;

        if ((90 == rotation) || (270 == rotation)) {
            videoScale = height * 1.0f / width;
        }

        // The texture rotation passed to applyGpuFilter swaps 90 and 270 relative to userRotation;
        // 0 and 180 pass through unchanged.
        rotation = (90 == rotation) ? 270 : (270 == rotation) ? 90 : rotation;

        final int surface_w = surfaceWidth, surface_h = surfaceHeight;
        final int term_w, term_h;
        final float surfaceScale = surface_w * 1.0f / surface_h;

        // Fits the content inside the surface. On a 720x720 surface, content of aspect 0.5625 gets
        // term 405x720, while aspect 1.78 gets 720x404.
        if (videoScale <= surfaceScale) {
            term_w = (int) (videoScale * surface_h);
            term_h = surface_h;
        } else {
            term_h = (int) (surface_w / videoScale);
            term_w = surface_w;
        }

        // Blur radius is forced to at least 1, so a zero or negative blurSize still yields a valid
        // blur filter.
        int blurRadius = input.blurSize > 0 ? input.blurSize : 1;
        // Fit state selects the layout: 1 is a solid background colour, 2 is centre crop, 3 and 6
        // are the blur filters, and 4 and 5 are the scaled blur filters. Any other value skips the
        // GPU pass entirely.
        int filter = input.mFitState;

        float bg_rect_left = 0.0f;
        float bg_rect_top = 0.0f;
        float bg_rect_right = 0.0f;
        float bg_rect_bottom = 0.0f;
        // Two extra pixels of margin put each rect edge one pixel inside the fitted content.
        final float bg_cut_padding = 2.0f;
        float screen_dim_hor = 1.5f;
        float screen_dim_ver = 1.5f;

        // For states 3 to 6 the bg_rect values mark where the fitted content lies. Vertical
        // example: surface_h 720 and term_h 405 give top = (315 + 2) / 2 / 720 = 0.2201 and bottom
        // = 0.7799. States 1 and 2 leave the rect at zero because they never create blur filters.
        if (filter > 2) {
            bg_rect_left = 0.0f;
            bg_rect_top = 0.0f;
            if ((surface_h != term_h)) {
                bg_rect_top = ((1.0f * (surface_h - term_h + (int) (bg_cut_padding))) / 2) / surface_h;
            }
            bg_rect_bottom = 1.0f - bg_rect_top;

            // State 6 measures both axes as fractions of their own surface dimension.
            if (filter == 6) {
                bg_rect_left = 0.0f;
                bg_rect_top = 0.0f;

                if ((surface_w != term_w)) {
                    bg_rect_left = ((1.0f * (surface_w - term_w + (int) (bg_cut_padding))) / 2) / surface_w;
                }
                if ((surface_h != term_h)) {
                    bg_rect_top = ((1.0f * (surface_h - term_h + (int) (bg_cut_padding))) / 2) / surface_h;
                }
                bg_rect_right = 1.0f - bg_rect_left;
                bg_rect_bottom = 1.0f - bg_rect_top;
            } else if (filter > 3) {
                if ((surface_w != term_w)) {
                    bg_rect_left = ((1.0f * (surface_w - term_w + (int) (bg_cut_padding))) / 2) / surface_h;
                }
                bg_rect_right = (surface_w * 1.0f / surface_h) - bg_rect_left;
            } else {
                // State 3 measures the horizontal edges as fractions of surface width.
                if ((surface_w != term_w))
                    bg_rect_left = ((1.0f * (surface_w - term_w + (int) (bg_cut_padding))) / 2) / surface_w;
                bg_rect_right = 1.0f - bg_rect_left;
            }
        }

        // Plain pass-through filter: the whole GPU pass for states 1 and 2, and the first stage of
        // the blend group for the blur states.
        GPUImageFilter groupFilter = new GPUImageFilter();
        // Default placement letterboxes with CENTER_INSIDE over black; the cases below override
        // these values per fit state.
        GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
        int bgColor = Color.BLACK;
        GPUImageFilterGroup alphaFilter = null;
        GPUImageFilter imgFilter = null;
        BlurOverlayFilter imgFg = null;

        switch (filter) {
            case 1:
                bgColor = input.bgColor;
                break;
            case 2:
                //fill screen,center-crop
                scaleType = GPUImage.ScaleType.CENTER_CROP;
                break;
            case 3:
            case 6:
                // With a blurred background, a blending group gets a background blur and a
                // foreground blur sharing the same rect; without one, the plain bgColor from the
                // input fills the letterbox.
                if (input.isBlurBg) {
                    alphaFilter = new GPUImageFilterGroup(new ArrayList<>());
                    alphaFilter.setBlendEnabled(true);
                    BackgroundBlurFilter bgBlur = BackgroundBlurFilter.create(blurRadius);
                    imgFilter = bgBlur;
                    ForegroundBlurFilter fgBlur = ForegroundBlurFilter.create(blurRadius);
                    imgFg = fgBlur;
                    bgBlur.setDimHorizontal(screen_dim_hor);
                    bgBlur.setBgRect(bg_rect_left, bg_rect_top, bg_rect_right, bg_rect_bottom);
                    fgBlur.setDimVertical(screen_dim_ver);
                    fgBlur.setBgRect(bg_rect_left, bg_rect_top, bg_rect_right, bg_rect_bottom);
                } else {
                    bgColor = input.bgColor;
                }
                break;
            case 4:
            case 5:
                // Same structure as states 3 and 6, but with the scaled blur filters, whose rect
                // uses the height-based horizontal units computed above.
                if (input.isBlurBg) {
                    alphaFilter = new GPUImageFilterGroup(new ArrayList<>());
                    alphaFilter.setBlendEnabled(true);
                    ScaledBackgroundBlurFilter bgBlur = ScaledBackgroundBlurFilter.create(blurRadius);
                    imgFilter = bgBlur;
                    ScaledForegroundBlurFilter fgBlur = ScaledForegroundBlurFilter.create(blurRadius);
                    imgFg = fgBlur;
                    bgBlur.setDimHorizontal(screen_dim_hor);
                    bgBlur.setBgRect(bg_rect_left, bg_rect_top, bg_rect_right, bg_rect_bottom);
                    fgBlur.setDimVertical(screen_dim_ver);
                    fgBlur.setBgRect(bg_rect_left, bg_rect_top, bg_rect_right, bg_rect_bottom);
                } else {
                    bgColor = input.bgColor;
                }
                break;
            default:
                break;
        }

        Bitmap bitOut = output;
        // Group order is pass-through, then background blur, then foreground blur, and the group
        // replaces the single filter.
        if (filter >= 1 && filter <= 6) {
            if (alphaFilter != null) {
                alphaFilter.addFilter(groupFilter);
                alphaFilter.addFilter(imgFilter);
                alphaFilter.addFilter(imgFg);
                groupFilter = alphaFilter;
            }
            // recycle=true makes applyGpuFilter destroy the filter or group after rendering, so
            // none of these filters can be reused.
            bitOut = applyGpuFilter(output, groupFilter, true, surfaceWidth, surfaceHeight, scaleType, rotation,
                    input.isFlipHorizontal, input.isFlipVertical, bgColor);
        }

        // When the GPU produced a new bitmap, the previous stage is recycled if it was the border
        // composite (output != bmp) or if the caller handed over bmp in uncleared mode.
        if (bitOut != null && !bitOut.isRecycled() && bitOut != output) {
            if (unclearedMode || output != bmp) {
                output.recycle();
            }
            output = bitOut;
        }

        return output;
    }

    /**
     * Returns a thumbnail for input and stores it under cropIconThumbPath. It tries, in order: a
     * solid-colour swatch; the thumb path in memory, then on disk; the filter, fit-background and
     * border temp paths in memory, then on disk; and finally the source. Fresh results are scaled
     * to thumbSize and, when store is set, also written as PNG.
     */
    Bitmap loadThumb(Context ctx, final InputRes input, boolean store) {
        String filterPath = input.tmpSdFilterPath;
        String fitBgPath = input.tmpSdFitBgPath;
        String borderPath = input.tmpSdPath;
        // An existing iconThumbPath wins over the current crop path, so an older thumbnail can
        // still be found under its stored key.
        String thumbPath = input.iconThumbPath != null ? input.iconThumbPath : input.cropIconThumbPath();
        // true when the bitmap was decoded here and may be recycled after scaling
        boolean decoded = false;
        Bitmap bmp = null;
        // Cleared once a thumbnail came from the thumb path, in memory or on disk, so it is
        // neither rescaled nor stored twice.
        boolean needStore = true;

        // A solid-colour item never decodes anything. An outdated thumb entry is dropped, then a
        // 2x2 swatch of bgColor is cached and returned; it is not written to disk even when store
        // is true.
        if (input.resType == 2) {
            if (input.iconThumbPath != null && !input.cropIconThumbPath().equals(input.iconThumbPath)) {
                if (!released && memCache != null) {
                    memCache.remove(input.iconThumbPath);
                }
            }
            {
                bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
                final Canvas c = new Canvas(bmp);
                int bg = input.bgColor;
                c.drawColor(bg);
            }
            input.iconThumbPath = input.cropIconThumbPath();
            storeBitmap(input.iconThumbPath, bmp);
            return bmp;
        }

        // A memory hit at the thumb path is used as is; a recycled entry is evicted and the search
        // falls through to disk.
        if (thumbPath != null) {
            bmp = getFromMemory(thumbPath);
            if (bmp != null) {
                if (bmp.isRecycled()) {
                    //在memCache中但bmp被外部提前释放了
                    if (!released && memCache != null) {
                        memCache.remove(thumbPath);
                    }
                    bmp = null;
                } else {
                    needStore = false;
                }
            }

            if (bmp == null) {
                //memCache中未有
                try {
                    File f = new File(thumbPath);
                    if (f.exists()) {
                        // A thumbnail decoded from disk is cached under the current crop path,
                        // which may differ from thumbPath, without being rescaled.
                        bmp = BitmapFactory.decodeFile(thumbPath);
                    }
                } catch (Exception ignored) {
                }

                if (bmp != null) {
                    if (bmp.isRecycled()) {
                        bmp = null;
                    } else {
                        input.iconThumbPath = input.cropIconThumbPath();
                        storeBitmap(input.iconThumbPath, bmp);
                        needStore = false;
                    }
                }
            }
        }

        // Memory hits on temp paths leave decoded false, so the scaling step below will not
        // recycle a bitmap the cache still holds.
        if (bmp == null && filterPath != null) {
            bmp = getFromMemory(filterPath);
            if (bmp != null && bmp.isRecycled()) {
                if (!released && memCache != null) {
                    memCache.remove(filterPath);
                }
                bmp = null;
            }
        }

        if (bmp == null && fitBgPath != null) {
            bmp = getFromMemory(fitBgPath);
            if (bmp != null && bmp.isRecycled()) {
                if (!released && memCache != null) {
                    memCache.remove(fitBgPath);
                }
                bmp = null;
            }
        }

        if (bmp == null && borderPath != null) {
            bmp = getFromMemory(borderPath);
            if (bmp != null && bmp.isRecycled()) {
                if (!released && memCache != null) {
                    memCache.remove(borderPath);
                }
                bmp = null;
            }
        }

        // Temp files are tried in the same order as memory: filter, then fit background, then
        // border. Anything decoded here belongs to this method.
        if (bmp == null && filterPath != null) {
            try {
                File f = new File(filterPath);
                if (f.exists()) {
                    bmp = BitmapFactory.decodeFile(filterPath);
                }
            } catch (Exception ignored) {
            }

            if (bmp != null) {
                if (bmp.isRecycled()) {
                    bmp = null;
                } else {
                    decoded = true;
                }
            }
        }

        if (bmp == null && fitBgPath != null) {
            try {
                File f = new File(fitBgPath);
                if (f.exists()) {
                    bmp = BitmapFactory.decodeFile(fitBgPath);
                }
            } catch (Exception ignored) {
            }

            if (bmp != null) {
                if (bmp.isRecycled()) {
                    bmp = null;
                } else {
                    decoded = true;
                }
            }
        }

        if (bmp == null && borderPath != null) {
            try {
                File f = new File(borderPath);
                if (f.exists()) {
                    bmp = BitmapFactory.decodeFile(borderPath);
                }
            } catch (Exception ignored) {
            }
            if (bmp != null) {
                if (bmp.isRecycled()) {
                    bmp = null;
                } else {
                    decoded = true;
                }
            }
        }

        // Last resort: a video frame at the cut start, or an image scaled to the larger of width
        // and height (1280 for 1280x720).
        if (bmp == null) {
            if (input.resType == 0) {
                bmp = extractVideoFrame(input.filePath, (int) input.cutStartTimeMs, (int) input.cutEndTimeMs, true);
            } else {
                // The value is computed before the call because decodeScaledImage takes a single
                // edge length.
                int max = (width > height) ? width : height;
                bmp = decodeScaledImage(ctx, input.getImagePath(), input.getRotate(), true, max);
            }
            if (bmp != null && bmp.isRecycled()) {
                bmp = null;
            }
            decoded = true;
        }

        // Shrinks the thumbnail so its longer side equals thumbSize, e.g. 1280x720 at 160 becomes
        // 160x90. The unscaled bitmap is recycled only if it was decoded in this call.
        if (bmp != null && needStore) {
            Bitmap bmp2 = BitmapCache.scaleBitmap(bmp, thumbSize);
            if (bmp2 != bmp && !bmp2.isRecycled()) {
                if (decoded) {
                    bmp.recycle();
                }
                bmp = bmp2;
            }
        }

        // Cached under the current crop path so later lookups by cropIconThumbPath find it; the
        // PNG copy is written only when store is true.
        if (bmp != null && needStore) {
            input.iconThumbPath = input.cropIconThumbPath();
            storeBitmap(input.iconThumbPath, bmp);
            if (store) {
                saveToFile(input.iconThumbPath, bmp, false);
            }
        }

        return bmp;
    }

    /**
     * When imageFile is false and the file exists, it is decoded at full size and rotate is
     * ignored; otherwise it goes through loadScaledBitmap, which subsamples, fits within scalePx
     * and rotates. An empty or null path returns null.
     */
    public static Bitmap decodeScaledImage(Context ctx, String imgPath, int rotate, boolean imageFile, int scalePx) {
        Bitmap bmp = null;

        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }

        // A missing file with imageFile false also reaches loadScaledBitmap, whose decode then
        // yields null.
        if (!imageFile && new File(imgPath).exists()) {
            try {
                bmp = BitmapFactory.decodeFile(imgPath);
            } catch (Exception e) {
                bmp = null;
                e.printStackTrace();
            }
        } else {
            bmp = loadScaledBitmap(imgPath, scalePx, rotate);
        }

        return bmp;
    }

    /**
     * Scales uniformly so the image fits inside a scalePx square with its longer side equal to
     * scalePx, enlarging small images as well: 100x50 at 160 becomes 160x80. The source bitmap is
     * left for the caller to recycle.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scalePx) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        float xScale = (float) scalePx / sourceWidth;
        float yScale = (float) scalePx / sourceHeight;
        float scale = xScale < yScale ? xScale : yScale;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The final argument turns on bilinear filtering for the scaled copy.
        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * Renders bitmap through filter into an offscreen frameBufferWidth x frameBufferHeight target
     * with the given placement, rotation and flips, and returns the new bitmap. The recycle flag
     * destroys the filter, not the input bitmap. On failure it returns whatever was rendered, or
     * else the input.
     */
    public static Bitmap applyGpuFilter(Bitmap bitmap, final GPUImageFilter filter, boolean recycle,
                                        int frameBufferWidth, int frameBufferHeight, GPUImage.ScaleType scaleType,
                                        int textureRotation, boolean textureHflip, boolean textureVflip, int bgColor) {
        Bitmap outImage = bitmap;

        // Without a filter or a usable bitmap, the input is returned unchanged.
        if (filter != null && bitmap != null && !bitmap.isRecycled()) {
            VideoRenderer videoFilter = null;
            OffscreenRenderer finalGpuImage = null;
            Bitmap rendered = null;

            try {
                videoFilter = new VideoRenderer(null,
                        filter, bitmap.getWidth(), bitmap.getHeight(), frameBufferWidth, frameBufferHeight);

                // bgColor channels become 0..1 floats with opaque alpha; 0xFF8040 gives 1.0, 0.502
                // and 0.251.
                videoFilter.setBackgroundColor((float) Color.red(bgColor) * 1.0f / 255,
                        (float) Color.green(bgColor) * 1.0f / 255,
                        (float) Color.blue(bgColor) * 1.0f / 255, 1.0f);

                videoFilter.setRenderOffscreen(true);
                videoFilter.setBitmap(bitmap, false);
                videoFilter.setScaleType(scaleType);

                {
                    Rotation rotation = Rotation.NORMAL;

                    // Only exact 90, 180 and 270 map to a rotation; any other value, such as 45,
                    // renders unrotated.
                    if (textureRotation == 90) {
                        rotation = Rotation.ROTATION_90;
                    } else if (textureRotation == 180) {
                        rotation = Rotation.ROTATION_180;
                    } else if (textureRotation == 270) {
                        rotation = Rotation.ROTATION_270;
                    }

                    // The vertical flip is passed inverted, so textureVflip false asks the
                    // renderer for a vertical flip of true.
                    videoFilter.setRotation(rotation,
                            textureHflip, !textureVflip);
                }

                finalGpuImage = new OffscreenRenderer(frameBufferWidth, frameBufferHeight);
                finalGpuImage.setRenderer(videoFilter);
                // Rendering happens inside the offscreen renderer once it has the renderer
                // attached; getBitmap returns the framebuffer contents.
                rendered = finalGpuImage.getBitmap();

                // Both renderers are destroyed and their locals nulled, so the catch blocks below
                // do not destroy them a second time.
                videoFilter.destroy();
                finalGpuImage.destroy();
                finalGpuImage = null;
                videoFilter = null;

                if (recycle) {
                    filter.destroy();
                }
                return rendered;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (recycle) {
                        filter.destroy();
                    }

                    if (videoFilter != null) {
                        videoFilter.destroy();
                    }

                    if (finalGpuImage != null) {
                        finalGpuImage.destroy();
                    }

                    if (rendered != null) {
                        return rendered;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    if (recycle) {
                        filter.destroy();
                    }

                    if (videoFilter != null) {
                        videoFilter.destroy();
                    }

                    if (finalGpuImage != null) {
                        finalGpuImage.destroy();
                    }
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
                return rendered != null ? rendered : outImage;
            }
        }
        return bitmap;
    }

    /**
     * Decodes in two steps: a subsampled decode near scalePx, then an exact matrix scale so the
     * longer side equals scalePx, plus any rotation. Example: a 1000x750 decode at 720 gives scale
     * 0.72, so 720x540, and rotating by 90 yields 540x720. Returns null when the decode fails.
     */
    public static Bitmap loadScaledBitmap(String filePath, int scalePx, int rotate) {
        Bitmap tempBmp = decodeSampledFile(filePath, scalePx, scalePx);

        if (tempBmp == null || tempBmp.isRecycled()) {
            return null;
        }

        int sourceWidth = tempBmp.getWidth();
        int sourceHeight = tempBmp.getHeight();

        float xScale = (float) scalePx / sourceWidth;
        float yScale = (float) scalePx / sourceHeight;
        float scale = xScale < yScale ? xScale : yScale;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        if (rotate != 0) {
            matrix.postRotate(rotate);
        }

        Bitmap bmp2 = Bitmap.createBitmap(tempBmp, 0, 0, sourceWidth, sourceHeight, matrix, true);
        // The subsampled intermediate is recycled once a distinct scaled copy exists.
        if (tempBmp != bmp2 && tempBmp != null && !tempBmp.isRecycled()) {
            tempBmp.recycle();
        }
        return bmp2;
    }

    /**
     * After release() the next call builds a fresh cache; released returns to false only if the
     * LRU cache is created successfully.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }

        return instance;
    }

    //只加入队尾,只管异步载入
    private void enqueueTask(ImageRequest request) {
        // Requests with neither an image path nor a source path, or with an empty one, are dropped
        // silently and their listener is never called.
        if (request == null || pendingTasks == null) {
            return;
        }
        String partFileKey = request.getImagePath();

        if (partFileKey == null) {
            partFileKey = request.getSourcePath();
            if (partFileKey == null) {
                return;
            }
        }

        if (TextUtils.isEmpty(partFileKey)) {
            return;
        }

        synchronized (pendingTasks) {
            // An equal request already queued gets the new listener, so a load already in flight
            // delivers to the latest caller, because LoadHandler reads the listener at delivery
            // time. The old entry is then replaced by the new request at the tail.
            final int idx = pendingTasks.indexOf(request);
            if (idx >= 0) {
                //equal
                ImageRequest previousTask = pendingTasks.get(idx);
                if (previousTask != null && request.getListener() != null) {
                    previousTask.setListener(request.getListener());
                }
            }
            pendingTasks.remove(request);
            pendingTasks.add(request);
        }
        // Each enqueue immediately tries to start work on any idle pool threads.
        dispatchTasks();
    }

    /**
     * Returns the file decoded at a reduced resolution, or null if it cannot be decoded.
     */
    public static Bitmap decodeSampledFile(String pathName,
                                           int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; a missing
        // or unreadable file leaves them 0, giving factor 1 and a null second decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at the chosen subsample factor.
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Hands request to a BitmapLoadTask on the pool, paired with its own LoadHandler.
     */
    private void runTask(ImageRequest request) {
        if (request == null) {
            return;
        }

        // Requests recorded as loading are not submitted again, although they remain in
        // pendingTasks.
        if (loadingTasks.contains(request)) {
            return;
        }

        try {
            // The Handler attaches to the Looper of the thread calling runTask, so handleMessage
            // runs on that thread.
            LoadHandler loadHandler = new LoadHandler(BitmapCache.this, request);
            BitmapLoadTask task = new BitmapLoadTask(BitmapCache.this, request, loadHandler);
            // A rejected or failed submission, including one after release() has nulled the
            // executor, reports a null result to the listener at once.
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            if (request.getListener() != null) {
                request.getListener().onBitmapReady(null, null, null);
            }
        }
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    /**
     * Only affects bitmaps built after the call; entries already in memCache are returned
     * unchanged.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Public entry to storeBitmap that ignores null keys and null or recycled bitmaps.
     */
    public void saveBitmap(String key, Bitmap bmp) {
        if (key != null && bmp != null && !bmp.isRecycled()) {
            storeBitmap(key, bmp);
        }
    }

    /**
     * 该方法仅仅是存入memCache中
     */
    final void storeBitmap(String key, Bitmap bmp) {
        // The cache takes ownership: replacing a different bitmap under the same key recycles the
        // old one, and with no memCache the bitmap passed in is recycled at once. Storing the same
        // instance again does nothing.
        Bitmap oldBmp = getFromMemory(key);

        if (key != null && (oldBmp == null || oldBmp.isRecycled() || oldBmp != bmp)) {
            if (bmp != null) {
                if (memCache == null) {
                    bmp.recycle();
                } else {
                    synchronized (memCache) {
                        memCache.put(key, bmp);
                    }
                    if (oldBmp != null && oldBmp != bmp) {
                        oldBmp.recycle();
                    }
                }
            }
        }
    }

    /**
     * Starts as many requests from the head of pendingTasks as there are idle core threads. For
     * example, core size 4 with 1 active thread gives 3: a queue of 2 runs both, and a queue of 5
     * runs the first 3.
     */
    private void dispatchTasks() {
        busy = true;
        if (executor.getActiveCount() >= executor.getCorePoolSize()) {
            return;
        }

        final int count = executor.getCorePoolSize() - executor.getActiveCount();

        synchronized (pendingTasks) {
            // With no active threads nothing can still be loading, so stale loading marks are
            // cleared before handing out work.
            if (executor.getActiveCount() == 0) {
                loadingTasks.clear();
            }

            if (pendingTasks.size() < count) {
                for (ImageRequest task : pendingTasks) {
                    runTask(task);
                }
            } else {
                for (int i = 0; i < count && i < pendingTasks.size(); i++) {
                    runTask(pendingTasks.get(i));
                }
            }
        }
    }

    /**
     * Called by LoadHandler after a result is delivered, so the finished request leaves the queue
     * and the freed thread picks up the next one.
     */
    private void removeTask(ImageRequest taskToRemove) {
        if (taskToRemove == null) {
            return;
        }

        if (pendingTasks == null) {
            return;
        }

        synchronized (pendingTasks) {
            if (taskToRemove != null) {
                pendingTasks.remove(taskToRemove);
            }
            // The lock on pendingTasks is re-entrant, so dispatchTasks can take it again from
            // inside this block.
            if (pendingTasks.size() <= 0) {
                busy = false;
            } else {
                dispatchTasks();
            }
        }
    }

    /**
     * Ignores empty paths and discards the result of File.delete.
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached bitmap for key, or null for an empty key or when no cache exists; the
     * returned bitmap may already be recycled.
     */
    final Bitmap getFromMemory(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (memCache == null) {
            return null;
        }

        Bitmap ret = null;

        synchronized (memCache) {
            ret = memCache.get(key);
            if (ret != null) {
                // Removing and re-inserting the entry marks it as most recently used.
                memCache.remove(key);
                memCache.put(key, ret);
            }
        }
        return ret;
    }

    /**
     * Runs the input's colour filter through FilterUtil. It returns bmp itself when there is no
     * filter, the type is NOFILTER, or the filter gives back null or a recycled bitmap. On a new
     * result the caller still owns bmp and must recycle it.
     */
    public Bitmap applyFilter(Context ctx, Bitmap bmp, final InputRes input) {
        Bitmap output = bmp;
        if (bmp == null || bmp.isRecycled() || input == null || ctx == null) {
            return output;
        }

        FilterResource filterRes = input.getFilterRes();

        if (filterRes != null &&
                filterRes.getFilterType() != GPUFilterType.NOFILTER) {
            Bitmap bitOut = FilterUtil.filterBitmap(ctx, bmp, filterRes.getFilterType());
            if (bitOut != null && !bitOut.isRecycled()) {
                output = bitOut;
            }
        }
        return output;
    }

    /**
     * Builds the full-size bitmap for input by trying memory, a colour swatch, the filter temp
     * file, the border temp file, and finally the source. Source and border-file results then go
     * through applyBorderAndFit and applyFilter. A result loaded here is returned without being
     * added to memCache.
     */
    public Bitmap loadBitmap(Context ctx, final InputRes input) {
        if (input == null || ctx == null) {
            return null;
        }

        if (released) {
            return null;
        }

        String borderPath = input.tmpSdPath;
        String borderCropPath = input.cropTmpSdPath();
        String filterPath = input.tmpSdFilterPath;
        String filterCropPath = input.cropTmpSdFilterPath();

        Bitmap bmp = getCachedBitmap(input);

        if (bmp != null && !bmp.isRecycled()) {
            return bmp;
        }

        if (input.resType == 2) {
            // The swatch is a tenth of the target size: 720x720 gives 72x72. When one side rounds
            // to 0, the other keeps the aspect at 10 px, e.g. 720x5 gives 1440x10, and 1x1 is the
            // floor.
            int imageWidth = width / 10;
            int imageHeight = height / 10;

            if (imageHeight == 0) {
                imageWidth = width * 10 / height;
                imageHeight = 10;
            }
            if (imageWidth == 0) {
                imageHeight = height * 10 / width;
                imageWidth = 10;
            }
            if (imageWidth == 0 || imageHeight == 0) {
                imageWidth = imageHeight = 1;
            }
            bmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            final Canvas c = new Canvas(bmp);
            int bg = input.bgColor;
            c.drawColor(bg);
            return bmp;
        }

        // The filter temp file is trusted only when its path equals the current crop path. A
        // bitmap loaded from it is returned without further processing; when the paths differ, the
        // stale filter and fit-background entries are evicted instead.
        if (filterCropPath.equals(filterPath)) {
            try {
                File f = new File(filterPath);
                if (f.exists()) {
                    bmp = BitmapFactory.decodeFile(filterPath);
                }
            } catch (Exception ignored) {
            }
        } else {
            removeBitmap(filterPath);
            removeBitmap(input.tmpSdFitBgPath);
        }

        if (bmp == null || bmp.isRecycled()) {
            // A border temp file is used only when it matches the current crop path, and it still
            // goes through fit and filter below.
            if (borderCropPath.equals(borderPath)) {
                try {
                    File f = new File(borderPath);
                    if (f.exists()) {
                        bmp = BitmapFactory.decodeFile(borderPath);
                    }
                } catch (Exception ignored) {
                }
            }

            if (bmp == null || bmp.isRecycled()) {
                if (input.resType == 0) {
                    bmp = extractVideoFrame(input.filePath, (int) input.cutStartTimeMs, (int) input.cutEndTimeMs, true);
                } else {
                    int max = (width > height) ? width : height;
                    bmp = decodeScaledImage(ctx, input.getImagePath(), input.getRotate(), true, max);
                }
            }

            if (bmp != null && !bmp.isRecycled()) {
                // Uncleared mode is off, so applyBorderAndFit keeps bmp alive and this method
                // recycles it once a distinct result comes back.
                Bitmap bitOut = applyBorderAndFit(ctx, bmp, input, width, height, false);
                if (bitOut != null && !bitOut.isRecycled() && bitOut != bmp) {
                    bmp.recycle();
                    bmp = bitOut;
                }
            }

            if (bmp != null && !bmp.isRecycled()) {
                // Filtering comes last, so it applies to the already fitted frame.
                Bitmap bitOut = applyFilter(ctx, bmp, input);
                if (bitOut != null && !bitOut.isRecycled() && bitOut != bmp) {
                    bmp.recycle();
                    bmp = bitOut;
                }
            }
        }

        return bmp;
    }

    /**
     * Answers from memory at cropIconThumbPath by calling the callback synchronously with
     * cropTmpSdPath. On a miss it queues a scaled, uncleared request and returns null. A null
     * input, or a cache whose queue was released, reports a null result at once.
     */
    public Bitmap loadThumbAsync(Context ctx, final InputRes input, ImageRequest.ImageRequestListener asyncCallback) {
        //只管iconThumbPath
        if (input == null || pendingTasks == null) {
            if (asyncCallback != null) {
                asyncCallback.onBitmapReady(null, null, null);
            }
            return null;
        }

        Bitmap bmp = null;

        String thumbPath = input.cropIconThumbPath();
        if (thumbPath != null) {
            bmp = getFromMemory(thumbPath);
        }

        if (bmp != null && !bmp.isRecycled()) {
            if (asyncCallback != null) {
                asyncCallback.onBitmapReady(bmp, input, input.cropTmpSdPath());
            }
        } else {
            ImageRequest bmptask = new ImageRequest(ctx, input, asyncCallback);
            bmptask.setUnclearedMode(true);
            bmptask.scaled = true;
            enqueueTask(bmptask);
        }
        return bmp;
    }

    /**
     * Like loadThumbAsync, but keyed by cropTmpPath; the request is not marked scaled, and the
     * caller chooses whether the worker may recycle its inputs.
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadTmpAsync(Context context, final InputRes input, ImageRequest.ImageRequestListener asyncCallback, boolean unclearedMode) {
        if (input == null) {
            if (asyncCallback != null) {
                asyncCallback.onBitmapReady(null, null, null);
            }
            return null;
        }
        Bitmap bmp = null;
        String tmpPath = input.cropTmpPath();

        if (tmpPath != null) {
            bmp = getFromMemory(tmpPath);
        }

        if (bmp != null && !bmp.isRecycled()) {
            if (asyncCallback != null) {
                asyncCallback.onBitmapReady(bmp, input, input.cropTmpSdPath());
            }
        } else {
            ImageRequest bmptask = new ImageRequest(context, input, asyncCallback);
            bmptask.setUnclearedMode(unclearedMode);
            enqueueTask(bmptask);
        }
        return bmp;
    }

    /**
     * Loads an arbitrary path, answering from memory when possible; the callback receives a null
     * InputRes and the path. A null path returns null without calling the callback.
     */
    public Bitmap loadPathAsync(Context context, String imgPath, boolean imageFile, ImageRequest.ImageRequestListener asyncCallback, boolean unclearedMode) {
        if (imgPath == null) {
            return null;
        }
        Bitmap bmp = getFromMemory(imgPath);
        if (bmp != null && !bmp.isRecycled()) {
            if (asyncCallback != null) {
                asyncCallback.onBitmapReady(bmp, null, imgPath);
            }
        } else {
            ImageRequest bmptask = new ImageRequest(context, imgPath, imageFile, asyncCallback);
            bmptask.setUnclearedMode(unclearedMode);
            enqueueTask(bmptask);
        }
        return bmp;
    }

    /**
     * Memory-only lookup under cropTmpPath that never loads; it returns null after release or when
     * the entry has been recycled.
     */
    public Bitmap getCachedBitmap(final InputRes input) {
        if (input == null || released) {
            return null;
        }

        String tmpPath = input.cropTmpPath();
        Bitmap bmp = null;

        if (tmpPath != null) {
            bmp = getFromMemory(tmpPath);
        }

        if (bmp != null && bmp.isRecycled()) {
            bmp = null;
        }

        return bmp;
    }

    /**
     * Memory-only lookup by any key that returns null for recycled entries.
     */
    public Bitmap getCached(String path) {
        Bitmap bmp = getFromMemory(path);
        if (bmp != null && bmp.isRecycled()) {
            bmp = null;
        }
        return bmp;
    }

    /**
     * Grabs one frame as a bitmap, or null when the duration is missing or not positive, or when
     * any step throws, including metadata that is not a number.
     */
    public Bitmap extractVideoFrame(String path, int startTimeMs, int endTimeMs, boolean cutStart) {
        if (path == null) {
            return null;
        }

        Bitmap bmp = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // Duration metadata is in milliseconds, so it is compared directly with the
            // millisecond cut times.
            String sDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            long duration = 0L;
            if (sDuration != null) {
                duration = Integer.parseInt(sDuration);
            }
            if (duration <= 0L) {
                return null;
            }

            String sRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            if (sRotation != null) {
                int videoRotation = Integer.parseInt(sRotation);
            }

            // With cutStart, the start is clamped into 0..duration: a start of 90000 on a 60000 ms
            // clip becomes 60000. Otherwise the frame comes from the clip end when endTimeMs
            // exceeds the duration and is not -1, and from 0 in every other case.
            if (cutStart) {
                if (startTimeMs < 0) {
                    startTimeMs = 0;
                } else if (startTimeMs > duration) {
                    startTimeMs = (int) duration;
                }
            } else {
                if (endTimeMs != -1 && endTimeMs > duration) {
                    startTimeMs = (int) duration;
                } else {
                    startTimeMs = 0;
                }
                if (endTimeMs < 0) {
                    startTimeMs = 0;
                }
            }

            // The time is converted to microseconds, and the nearest sync frame at or before it is
            // returned.
            bmp = retriever.getFrameAtTime(startTimeMs * 1000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);

            retriever.release();
            retriever = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Writes bitmap as a PNG at path, creating missing parent directories or deleting an existing
     * file first. It recycles the bitmap only after a successful write when recycle is set; empty
     * paths and unusable bitmaps are ignored.
     */
    public final void saveToFile(String path, Bitmap bitmap, boolean recycle) {
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The parent directory is everything before the last separator: "/a/b/c.png" gives "/a/b".
        String dstDir = path.substring(0, path.lastIndexOf(File.separator));
        try {
            File dstDirF = new File(dstDir);
            if (!dstDirF.exists()) {
                dstDirF.mkdirs();
            } else {
                File dstF = new File(path);
                if (dstF.exists()) {
                    dstF.delete();
                }
            }
        } catch (Exception ignored) {
        }

        String dstPath = path;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                final ByteArrayOutputStream boas = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, boas);

                byte[] pngBytes = boas.toByteArray();
                int pngLength = pngBytes.length;

                FileOutputStream fos = null;
                fos = new FileOutputStream(dstPath);
                fos.write(pngBytes, 0, pngLength);

                fos.close();
                fos = null;
                boas.close();
                if (recycle) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Shuts everything down once; repeat calls return at once.
     */
    public void release() {
        if (released) {
            return;
        }

        released = true;
        if (executor != null) {
            try {
                // shutdownNow interrupts running loads and drops queued pool work.
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                executor = null;
            }
        }

        // Emptying and nulling the queues makes enqueueTask and loadThumbAsync bail out if this
        // object is still used afterwards.
        if (memCache != null) {
            memCache.evictAll();
            memCache = null;
        }

        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }

        if (loadingTasks != null) {
            loadingTasks.clear();
            loadingTasks = null;
        }
        // Clearing the singleton lets getInstance construct a new cache.
        instance = null;
    }

    //task还在load队列中也删除
    public void removeBitmap(String key) {
        // Drops the memory entry for key; nothing in this method recycles the bitmap.
        if (released) {
            return;
        }
        if (memCache == null) {
            return;
        }

        if (key != null) {
            Bitmap bmp = getFromMemory(key);
            if (bmp != null) {
                synchronized (memCache) {
                    memCache.remove(key);
                }
            } else {
                if (pendingTasks != null) {
                    synchronized (pendingTasks) {
                        if (pendingTasks.contains(key)) {
                            pendingTasks.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delivers a finished load on the Looper thread that created it. It holds its request strongly
     * and the cache through a SoftReference, and treats msg.obj as the loaded bitmap, which may be
     * null.
     */
    static class LoadHandler extends Handler {
        private ImageRequest loadTask;
        private final SoftReference<BitmapCache> cacheRef;

        public LoadHandler(BitmapCache cache, ImageRequest task) {
            cacheRef = new SoftReference<BitmapCache>(cache);
            loadTask = task;
        }

        @Override
        public void handleMessage(Message msg) {
            // The request is removed first, which may start the next load, and the listener is
            // called afterwards. InputRes requests report cropTmpSdPath; path requests report
            // their image path with a null input.
            if (loadTask != null) {
                BitmapCache cache = cacheRef.get();
                if (cache != null) {
                    cache.removeTask(loadTask);
                }

                if (loadTask.getListener() != null) {
                    InputRes input = loadTask.getInputRes();
                    if (input != null) {
                        loadTask.getListener().onBitmapReady((Bitmap) msg.obj, loadTask.getInputRes(), input.cropTmpSdPath());
                    } else {
                        loadTask.getListener().onBitmapReady((Bitmap) msg.obj, null, loadTask.getImagePath());
                    }
                }
            }
        }
    }
}
