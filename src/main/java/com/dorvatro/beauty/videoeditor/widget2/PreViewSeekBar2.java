/*
 * Draws a horizontal strip of preview thumbnails taken from a list of video and image entries, and
 * lets the user either scrub a playback position (progress mode) or drag two handles to pick a
 * clip range. setFrames stores the entries and duration, clears earlier thumbnails and posts
 * initTask. setPreBitmaps starts a FrameLoader on an io thread: it splits a thumbnail count across
 * the entries, takes bitmaps from the application's LruCache or decodes them, and delivers them on
 * the main thread to a consumer. setPreBitmap appends each bitmap and advances currentIndex, and
 * onDraw tiles the strip from whatever has arrived. Touches either update position and call
 * ActionListener, or move the handles and call ClipListener.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvatro.beauty.videoeditor.R;
import com.dorvatro.beauty.videoeditor.application.BridaZoApplication;
import com.dorvatro.beauty.videoeditor.media.PreviewItem;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;
import com.dorvatro.beauty.videoeditor.widget2.InputResConverter.ResourceEntry;
import org.galmerix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PreViewSeekBar2 extends View {

    /**
     * Plain width and height pair; getBitmapSize fills it with a square whose side is two thirds
     * of the view height.
     */
    public class BitmapSize {
        int height;
        int width;

        public BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }

    /**
     * Used only in progress mode: onSeekStart fires on touch down before the first onSeek, and
     * onSeek gets the touch x divided by the view width, with released true only on touch up; the
     * fraction is not clamped, so it can leave 0..1 when the finger moves past either edge.
     */
    public interface ActionListener {
        void onSeek(float position, boolean released);

        void onSeekStart();
    }

    /**
     * Used only in clip mode, and called on every move while a handle is being dragged, with both
     * handle positions as fractions of the width minus two handle widths.
     */
    public interface ClipListener {
        void onClipChanged(float start, float end);
    }

    public interface VisibleListener {
        void onVisible();
    }

    /**
     * Does its work when subscribed: walks the non-null entries in list order and emits that
     * entry's share of thumbnails, then completes. Type 0 entries are sampled as video frames at
     * multiples of interval, while type 1 entries are decoded once and the same bitmap is
     * repeated.
     */
    static class FrameLoader implements io.reactivex.ObservableOnSubscribe<Bitmap> {
        /**
         * Shared cache keyed by the hash of the path, plus the frame time for videos; when it is
         * null every bitmap is decoded fresh and nothing is stored.
         */
        private android.support.v4.util.LruCache<Integer, PreviewItem> cache;
        private int frameHeight;
        private int frameWidth;
        private List<ResourceEntry> items;
        private long interval;
        private int targetCount;

        public FrameLoader(List<ResourceEntry> items, long interval, int targetCount, int frameWidth, int frameHeight, android.support.v4.util.LruCache<Integer, PreviewItem> cache) {
            this.items = items;
            this.interval = interval;
            this.targetCount = targetCount;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.cache = cache;
        }

        // Spreads the target frame count over the items by duration, carrying the rounding error along.
        protected int[] computeFrameCounts() {
            // Worked case with interval 1000, three entries of 1600 and target 6: each rounds 1.6
            // to 2, and the error grows 0.4, 0.8, 1.2; the third entry trips the carry, drops to 1
            // and leaves error 0.2; the total is 5.
            int[] counts = new int[this.items.size()];
            int total = 0;
            float error = 0.0f;
            for (int index = 0; index < this.items.size(); index++) {
                ResourceEntry resourceEntry = this.items.get(index);
                if (resourceEntry != null) {
                    float exact;
                    // An interval of 0 makes every share zero before the last-entry adjustment.
                    if (this.interval == 0) {
                        exact = 0.0f;
                    } else {
                        exact = (((float) resourceEntry.duration) * 1.0f) / ((float) this.interval);
                    }
                    int round = Math.round(exact);
                    error += ((float) round) - exact;
                    // Rounding up adds to error and rounding down subtracts from it, so once the
                    // drift passes a whole frame in either direction one frame is taken away or
                    // added back. An entry already at 0 cannot lose a frame, so the error keeps
                    // growing.
                    if (error > 1.0f) {
                        if (round > 0) {
                            round--;
                            error -= 1.0f;
                        }
                    } else if (error < -1.0f) {
                        round++;
                        error += 1.0f;
                    }
                    counts[index] = round;
                    total += counts[index];
                } else {
                    counts[index] = 0;
                }
                // Only the last entry absorbs the difference from targetCount. Example: two
                // entries of 2600 with interval 1000 give 3 and 3, total 6; with a target of 5 the
                // excess is 1, so the last share becomes 2. A surplus larger than the last share
                // floors it at 0, which can leave the sum above targetCount.
                if (index == this.items.size() - 1) {
                    int excess = total - this.targetCount;
                    if (excess > 0) {
                        counts[index] = counts[index] > excess ? counts[index] - excess : 0;
                    } else if (excess < 0) {
                        counts[index] = counts[index] + excess;
                    }
                }
            }
            return counts;
        }

        /**
         * Returns a power of two for BitmapFactory inSampleSize. Example with a 4000x3000 image
         * and a 480x480 request: the halves are 2000x1500, and the first loop stops at 4 because
         * 1500/4 = 375 is not above 480. The pixel estimate is then 3,000,000 against a limit of
         * 460,800, and the second loop doubles to 32, where the estimate is 375,000.
         */
        protected int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
            int sampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                    sampleSize *= 2;
                }
                // keep the decoded pixel count within twice the requested area
                long pixels = (long) ((width * height) / sampleSize);
                long maxPixels = (long) ((reqWidth * reqHeight) * 2);
                while (pixels > maxPixels) {
                    sampleSize *= 2;
                    pixels /= 2;
                }
            }
            return sampleSize;
        }

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter) {
            // Disposal is checked only here, before any decoding starts.
            if (emitter.isDisposed()) {
                return;
            }
            // With no entries the subscriber sees completion and no bitmaps.
            if (this.items == null || this.items.isEmpty()) {
                emitter.onComplete();
                return;
            }
            int[] frameCounts = computeFrameCounts();
            int i = 0;
            while (i < this.items.size()) {
                ResourceEntry resourceEntry = this.items.get(i);
                if (resourceEntry != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(resourceEntry.path);
                    int frameCount = frameCounts[i];
                    if (resourceEntry.type == 0) {
                        for (int frame = 0; frame < frameCount; frame++) {
                            String valueOf = String.valueOf(this.interval * ((long) frame));
                            // Joining the path and the frame time lets the same frame be reused
                            // across strips and loads through the shared cache.
                            int hashCode = (stringBuilder.toString() + valueOf).hashCode();
                            Bitmap videoFrame = null;
                            if (this.cache != null) {
                                PreviewItem previewItem = this.cache.get(Integer.valueOf(hashCode));
                                if (previewItem != null) {
                                    // A cached bitmap that was recycled is evicted so that it gets
                                    // decoded again. An entry holding a null bitmap leaves
                                    // videoFrame null, which also forces a decode.
                                    if (previewItem.bitmap == null || !previewItem.bitmap.isRecycled()) {
                                        videoFrame = previewItem.bitmap;
                                    } else {
                                        this.cache.remove(Integer.valueOf(hashCode));
                                    }
                                }
                            }
                            if (videoFrame == null) {
                                videoFrame = MediaUtils.getVideoFrame(resourceEntry.path, (int) (this.interval * ((long) frame)), this.frameWidth, this.frameHeight);
                                if (!(this.cache == null || videoFrame == null || videoFrame.isRecycled())) {
                                    PreviewItem previewItem = new PreviewItem();
                                    previewItem.bitmap = videoFrame;
                                    // The position field of the cache entry receives the bitmap's
                                    // byte count.
                                    previewItem.position = videoFrame.getByteCount();
                                    this.cache.put(Integer.valueOf(hashCode), previewItem);
                                }
                            }
                            // A frame that fails to decode is skipped, so an entry can emit fewer
                            // bitmaps than its share and the strip fills fewer slots.
                            if (videoFrame != null) {
                                emitter.onNext(videoFrame);
                            }
                        }
                    } else if (resourceEntry.type == 1) {
                        Bitmap image = null;
                        // An image is keyed by its path alone, because every slot for that entry
                        // shows the same picture.
                        int hashCode = stringBuilder.toString().hashCode();
                        if (this.cache != null) {
                            PreviewItem previewItem = this.cache.get(Integer.valueOf(hashCode));
                            if (!(previewItem == null || previewItem.bitmap == null)) {
                                if (previewItem.bitmap.isRecycled()) {
                                    this.cache.remove(Integer.valueOf(hashCode));
                                } else {
                                    image = previewItem.bitmap;
                                }
                            }
                        }
                        if (image == null) {
                            // Decodes in two passes: the first reads only the dimensions, and the
                            // second decodes with a sample size aimed at four times the thumbnail
                            // size.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(resourceEntry.path, options);
                            options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, this.frameWidth * 4, this.frameHeight * 4);
                            options.inJustDecodeBounds = false;
                            image = BitmapFactory.decodeFile(resourceEntry.path, options);
                            if (!(this.cache == null || image == null || image.isRecycled())) {
                                PreviewItem previewItem = new PreviewItem();
                                previewItem.bitmap = image;
                                previewItem.position = image.getByteCount();
                                this.cache.put(Integer.valueOf(hashCode), previewItem);
                            }
                        }
                        // The same bitmap instance is emitted frameCount times, so those slots
                        // share it until onDraw replaces them with square copies.
                        for (int frame = 0; frame < frameCount; frame++) {
                            if (image != null) {
                                emitter.onNext(image);
                            }
                        }
                    }
                }
                i++;
            }
            emitter.onComplete();
        }
    }

    private ActionListener actionListener;
    ClipListener clipListener;
    /**
     * Index of the last bitmap received. The value -1 means none yet, and onDraw then draws
     * nothing at all.
     */
    private int currentIndex = -1;
    private Rect clipRect = new Rect();
    private int dimColor = -2013265920;
    private Rect dimRect = new Rect();
    private List<ResourceEntry> frames;
    private Rect frameRect = new Rect();
    private Rect handleRect = new Rect();
    /**
     * Extra touch slop of 10dp on each side of a handle, set in initAttributes.
     */
    private int handleTouchPadding;
    /**
     * Computed in onDraw from handleAspect and the frame size. It stays 0 until the first draw in
     * clip mode, so touches before that see zero-width handles.
     */
    int handleWidth;
    /**
     * Intrinsic width over height of leftHandle. It stays 1 when no left handle drawable is set.
     */
    float handleAspect = 1.0f;
    private boolean enabled = false;
    Runnable initTask = new PreViewSeekBar2BitmapRunnable(this);
    Runnable invalidateTask = new PreViewSeekBar2LayoutRunnable(this);
    /**
     * Thumbnails in arrival order. onDraw may replace non-square entries with square crops.
     */
    private List<Bitmap> bitmaps = new ArrayList();
    private Rect progressRect = new Rect();
    private Rect thumbRect = new Rect();
    private boolean rightDragging = false;
    private boolean leftDragging = false;
    /**
     * Left edges of the two handles in pixels. They stay -1 until the first clip-mode draw places
     * them at the two ends of the strip.
     */
    int rightX = -1;
    int leftX = -1;
    private Drawable leftHandle;
    private long duration;
    /**
     * Playback fraction, written by touches in progress mode and by setSeekBarPosition.
     */
    private float position = 0.0f;
    private Paint paint = new Paint();
    /**
     * True draws a progress mark and scrubs on touch; false shows two clip handles and dims the
     * strip outside them.
     */
    private boolean progressMode = true;
    private int progressColor = -12498452;
    private int trackHeight = 10;
    private int trackColor = 0;
    private int progressMarkWidth = 6;
    private Drawable rightHandle;
    VisibleListener visibleListener;
    float touchX;
    float touchY;

    public PreViewSeekBar2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    /**
     * Returns null for an index past the end, which onDraw treats as an empty slot.
     */
    private Bitmap getBitmap(int index) {
        if (this.bitmaps == null || index >= this.bitmaps.size()) {
            return null;
        }
        return this.bitmaps.get(index);
    }

    /**
     * Reads the styled attributes by index, falling back to defaults. The TypedArray is recycled
     * only after the last read, so every attribute read must stay above recycle().
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreViewSeekBar2);
        this.progressColor = obtainStyledAttributes.getColor(5, -12498452);
        this.trackColor = obtainStyledAttributes.getColor(3, -12498452);
        this.progressMarkWidth = (int) obtainStyledAttributes.getDimension(6, 3.0f);
        this.trackHeight = (int) obtainStyledAttributes.getDimension(4, 10.0f);
        this.progressMode = obtainStyledAttributes.getBoolean(2, true);
        this.leftHandle = obtainStyledAttributes.getDrawable(0);
        this.rightHandle = obtainStyledAttributes.getDrawable(1);
        this.dimColor = obtainStyledAttributes.getColor(7, -2013265920);
        this.handleTouchPadding = DensityUtil.dip2px(getContext(), 10.0f);
        if (this.leftHandle != null) {
            // Example: a handle drawable 20 wide and 60 high gives an aspect of about 0.333, so
            // with a 90 px frame onDraw makes each handle 30 px wide.
            this.handleAspect = ((float) this.leftHandle.getIntrinsicWidth()) / ((float) this.leftHandle.getIntrinsicHeight());
        }
        obtainStyledAttributes.recycle();
        // Registering a click listener makes the view clickable, so super.onTouchEvent accepts the
        // gesture and later move and up events keep arriving.
        setOnClickListener(new PreViewSeekBar2ClickListener(this));
    }

    /**
     * On touch down in clip mode, chooses which handle the gesture drags. A touch within
     * handleTouchPadding of a handle's span selects that handle, and the right handle wins when
     * both spans match. A touch near neither handle leaves both flags false, because up and cancel
     * clear them.
     */
    private void updateDragState(MotionEvent motionEvent) {
        int handlesClose;
        float x = motionEvent.getX();
        if (x >= ((float) (this.leftX - this.handleTouchPadding)) && x <= ((float) ((this.leftX + this.handleWidth) + this.handleTouchPadding))) {
            this.leftDragging = true;
            this.rightDragging = false;
        }
        if (x >= ((float) (this.rightX - this.handleTouchPadding)) && x <= ((float) ((this.rightX + this.handleWidth) + this.handleTouchPadding))) {
            this.rightDragging = true;
            this.leftDragging = false;
        }
        if (this.rightX - this.leftX <= this.handleWidth + this.handleTouchPadding) {
            handlesClose = 1;
        } else {
            handlesClose = 0;
        }
        // when the handles overlap, pick the one that still has room to move
        if (this.leftX >= getWidth() / 2 && handlesClose != 0 && this.rightDragging) {
            this.leftDragging = true;
            this.rightDragging = false;
        }
        // Mirror case: close to the left end, the right handle is taken because it can still move
        // right.
        if (this.leftX < getWidth() / 2 && handlesClose != 0 && this.leftDragging) {
            this.rightDragging = true;
            this.leftDragging = false;
        }
    }

    /**
     * Calls onSeekStart before the first onSeek so listeners see the start of a scrub. A width of
     * 0 skips the position update, but the view is still redrawn.
     */
    private void handleDown(MotionEvent motionEvent, int width) {
        if (this.actionListener != null) {
            this.actionListener.onSeekStart();
        }
        if (width > 0) {
            this.position = motionEvent.getX() / ((float) width);
            if (this.actionListener != null) {
                this.actionListener.onSeek(this.position, false);
            }
        }
        invalidate();
    }

    private void resetDragState() {
        this.leftDragging = false;
        this.rightDragging = false;
    }

    /**
     * Clamps the left handle to the range 0 to rightX - handleWidth, and the right handle to the
     * range leftX + handleWidth to width - handleWidth. The left handle's right edge therefore
     * never passes the right handle's left edge.
     */
    private void moveHandles(MotionEvent motionEvent) {
        float handleX;
        float x = motionEvent.getX();
        if (this.leftDragging) {
            handleX = x <= 0.0f ? 0.0f : x;
            if (((float) this.handleWidth) + handleX >= ((float) this.rightX)) {
                handleX = (float) (this.rightX - this.handleWidth);
            }
            this.leftX = (int) handleX;
            invalidate();
        }
        if (this.rightDragging) {
            if (x >= ((float) (getWidth() - this.handleWidth))) {
                x = (float) (getWidth() - this.handleWidth);
            }
            if (x - ((float) this.handleWidth) > ((float) this.leftX)) {
                handleX = x;
            } else {
                handleX = (float) (this.leftX + this.handleWidth);
            }
            this.rightX = (int) handleX;
            invalidate();
        }
        if (this.leftDragging || this.rightDragging) {
            // Both fractions are measured against the width minus both handles. Example: width
            // 1000 and handleWidth 50 give 900, so leftX 90 and rightX 500 report 0.1 and (500 -
            // 50) / 900 = 0.5.
            int width = getWidth() - (this.handleWidth * 2);
            if (this.clipListener != null) {
                this.clipListener.onClipChanged(((float) this.leftX) / ((float) width), ((float) (this.rightX - this.handleWidth)) / ((float) width));
            }
        }
    }

    /**
     * Same as handleDown without onSeekStart. released stays false while the finger moves.
     */
    private void handleMove(MotionEvent motionEvent, int width) {
        if (width > 0) {
            this.position = motionEvent.getX() / ((float) width);
            if (this.actionListener != null) {
                this.actionListener.onSeek(this.position, false);
            }
        }
        invalidate();
    }

    private void stopDragging() {
        this.leftDragging = false;
        this.rightDragging = false;
    }

    /**
     * The only place that reports released as true, which marks the end of a scrub.
     */
    private void handleUp(MotionEvent motionEvent, int width) {
        if (width > 0) {
            this.position = motionEvent.getX() / ((float) width);
            if (this.actionListener != null) {
                this.actionListener.onSeek(this.position, true);
            }
        }
        invalidate();
    }

    /**
     * Counts the square slots, each two thirds of the height wide, needed to cover the width,
     * rounding up. Example: a height of 150 gives slots of 100, so a width of 1000 needs 10 slots
     * and a width of 1050 needs 11.
     */
    final int getBitmapCount() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return 0;
        }
        height = (height * 2) / 3;
        if (width % height == 0) {
            return width / height;
        }
        return (width / height) + 1;
    }

    private BitmapSize getBitmapSize() {
        return new BitmapSize((getHeight() * 2) / 3, (getHeight() * 2) / 3);
    }

    /**
     * Null or recycled bitmaps are dropped without moving currentIndex. setFrames resets bitmaps
     * and currentIndex together, so that indices line up with the slots drawn.
     */
    final void setPreBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmaps.add(bitmap);
            this.currentIndex++;
            invalidate();
        }
    }

    /**
     * Does nothing before layout gives the view a height. Each thumbnail covers an equal slice of
     * the duration: for example 20000 over 10 slots gives an interval of 2000. count must be
     * positive, and for each entry the frame times step through that entry's duration in steps of
     * the interval.
     */
    final void setPreBitmaps(int count) {
        BitmapSize bitmapSize = getBitmapSize();
        if (bitmapSize.getHeight() > 0 && bitmapSize.getWidth() > 0) {
            int interval = (int) (this.duration / ((long) count));
            int width = bitmapSize.getWidth();
            int height = bitmapSize.getHeight();
            android.support.v4.util.LruCache<Integer, PreviewItem> cache = null;
            if (getContext() != null) {
                // The cast requires the application context to be that application class.
                BridaZoApplication application = (BridaZoApplication) getContext().getApplicationContext();
                if (application != null) {
                    cache = application.getImageCache();
                }
            }
            io.reactivex.Observable.create(new FrameLoader(this.frames, interval, count, width, height, cache)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PreViewSeekBar2BitmapConsumer(this));
        }
    }

    public void clearBitmaps() {
        if (this.bitmaps != null) {
            this.bitmaps.clear();
        }
    }

    /**
     * Ignores a null or empty list and durations below 1, leaving the current strip as it is.
     * Otherwise the thumbnails and currentIndex are reset before initTask is posted to the UI
     * thread.
     */
    public void setFrames(List<ResourceEntry> list, long duration) {
        if (list != null && !list.isEmpty() && duration >= 1L) {
            this.frames = list;
            this.bitmaps.clear();
            this.currentIndex = -1;
            this.duration = duration;
            post(this.initTask);
        }
    }

    public float getSeekBarPosition() {
        return this.position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bitmapCount = getBitmapCount();
        if (bitmapCount > 0) {
            int width = getWidth();
            int frameSize = (getHeight() * 2) / 3;
            // Until the first bitmap arrives nothing is drawn, not even the track or the handles.
            if (this.currentIndex != -1) {
                for (int i = 0; i < bitmapCount; i++) {
                    // Slots past the last received bitmap show bitmap 0 as a placeholder until
                    // their own bitmap arrives.
                    Bitmap bitmap = i <= this.currentIndex ? getBitmap(i) : getBitmap(0);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Thumbnails sit in the middle two thirds of the height, from height/6 to
                        // 5*height/6.
                        this.frameRect.set(i * frameSize, getHeight() / 6, (i + 1) * frameSize, (getHeight() * 5) / 6);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        if (bitmapWidth != bitmapHeight) {
                            // center-crop the frame into a square and keep it for later draws
                            Bitmap copy = Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888);
                            Canvas copyCanvas = new Canvas(copy);
                            Matrix matrix = new Matrix();
                            float scale;
                            float dx = 0.0f;
                            float dy;
                            // frameSize appears on both sides, so this only tests whether the
                            // bitmap is wider than it is tall. Example: a 160x90 bitmap into a 100
                            // square scales by 100/90, which is about 1.111; the scaled width is
                            // about 177.8, so dx is about -38.9 and rounds to -39, cropping both
                            // sides equally.
                            if (bitmapWidth * frameSize > frameSize * bitmapHeight) {
                                scale = ((float) frameSize) / ((float) bitmapHeight);
                                dx = (((float) frameSize) - (((float) bitmapWidth) * scale)) * 0.5f;
                                dy = 0.0f;
                            } else {
                                scale = ((float) frameSize) / ((float) bitmapWidth);
                                dy = (((float) frameSize) - (((float) bitmapHeight) * scale)) * 0.5f;
                            }
                            matrix.setScale(scale, scale);
                            matrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));
                            copyCanvas.drawBitmap(bitmap, matrix, null);
                            // Only slots with their own bitmap are stored back, so each one is
                            // cropped once. Placeholder slots read slot 0 after it was replaced on
                            // this same pass, so they reuse its square copy.
                            if (!copy.isRecycled() && i <= this.currentIndex) {
                                this.bitmaps.set(i, copy);
                            }
                            bitmap = copy;
                        }
                        canvas.drawBitmap(bitmap, null, this.frameRect, null);
                    }
                }
                // The outline is inset by half the stroke on the left and right so that it stays
                // inside the view, and it wraps the thumbnail band with the same margin above and
                // below.
                this.paint.setStrokeWidth((float) this.trackHeight);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(this.trackColor);
                int halfStroke = this.trackHeight / 2;
                this.clipRect.set(halfStroke, (getHeight() / 6) - halfStroke, width - halfStroke, ((getHeight() * 5) / 6) + halfStroke);
                canvas.drawRect(this.clipRect, this.paint);
                this.paint.setStyle(Paint.Style.FILL);
                if (this.progressMode) {
                    this.paint.setColor(this.progressColor);
                    int markX;
                    // Keeps the mark inside the view. Example: width 1000, mark width 6, position
                    // 0.998: since 998 + 6 > 1000, the mark starts at 994.
                    if (((int) (((float) width) * this.position)) + this.progressMarkWidth > width) {
                        markX = width - this.progressMarkWidth;
                    } else {
                        markX = (int) (((float) width) * this.position);
                    }
                    this.progressRect.set(markX, 0, markX + this.progressMarkWidth, getHeight());
                    canvas.drawRect(this.progressRect, this.paint);
                    // Progress mode stops here, so the handles and the dimming are drawn only in
                    // clip mode.
                    return;
                }
                // The handle width is recomputed on every draw, so touch handling always uses the
                // value from the last draw.
                this.handleWidth = (int) (this.handleAspect * ((float) frameSize));
                if (this.leftX == -1) {
                    this.leftX = 0;
                }
                if (this.rightX == -1) {
                    this.rightX = getWidth() - this.handleWidth;
                }
                this.handleRect.set(this.leftX, getHeight() / 6, this.leftX + this.handleWidth, (getHeight() * 5) / 6);
                if (this.leftHandle != null) {
                    this.leftHandle.setBounds(this.handleRect);
                    this.leftHandle.draw(canvas);
                }
                this.handleRect.set(this.rightX, getHeight() / 6, this.rightX + this.handleWidth, (getHeight() * 5) / 6);
                if (this.rightHandle != null) {
                    this.rightHandle.setBounds(this.handleRect);
                    this.rightHandle.draw(canvas);
                }
                // Dims the part of the strip left of the left handle and right of the right
                // handle, leaving the selected range undimmed.
                this.paint.setColor(this.dimColor);
                this.dimRect.set(0, getHeight() / 6, this.leftX, (getHeight() * 5) / 6);
                canvas.drawRect(this.dimRect, this.paint);
                this.dimRect.set(this.rightX + this.handleWidth, getHeight() / 6, getWidth(), (getHeight() * 5) / 6);
                canvas.drawRect(this.dimRect, this.paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int width = getWidth();
        // Masks off the pointer index.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (this.progressMode) {
                        handleMove(motionEvent, width);
                    } else {
                        moveHandles(motionEvent);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL && !this.progressMode) {
                    resetDragState();
                }
            } else if (this.progressMode) {
                handleUp(motionEvent, width);
            } else {
                stopDragging();
            }
        } else if (this.progressMode) {
            handleDown(motionEvent, width);
        } else {
            updateDragState(motionEvent);
        }
        // Because the view is clickable, super consumes the gesture, and a click fires after the
        // mode-specific handling on up.
        return super.onTouchEvent(motionEvent);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setClipListener(ClipListener clipListener) {
        this.clipListener = clipListener;
    }

    /**
     * Values outside 0..1 are ignored rather than clamped. No listener is called, so this only
     * moves the drawn mark.
     */
    public void setSeekBarPosition(float fraction) {
        if (!(((double) fraction) < 0.0d) && !(((double) fraction) > 1.0d)) {
            this.position = fraction;
            invalidate();
        }
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }
}
