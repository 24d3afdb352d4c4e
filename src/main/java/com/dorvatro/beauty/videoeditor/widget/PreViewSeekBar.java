/*
 * A thumbnail strip that works either as a seek bar with one cursor or, when seekMode is off, as a
 * clip selector with two drawable handles that dim the strip outside them. setVideoSource stores
 * the path and duration and posts sourceRunnable. setPreBitmaps computes a time step and thumbnail
 * size, then runs an RxJava emitter on an IO thread whose items reach the main thread.
 * setPreBitmap appends a bitmap and redraws. onDraw tiles square thumbnails across the width,
 * fills slots not yet loaded with the first one, then draws the border and either the cursor or
 * the handles. Touches update seekPosition and the SeekActionListener in seek mode, or the handle
 * positions and the ClipRangeListener in clip mode.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvatro.beauty.videoeditor.R;
import org.galmerix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖动/滑动，滑动条
 */
@Deprecated
public class PreViewSeekBar extends View {

    VisibleChangeListener visibleListener;

    public void setVisibleListener(VisibleChangeListener visibleListener) {
        this.visibleListener = visibleListener;
    }
    public interface VisibleChangeListener{
        void onVisibilityChanged();
    }
    /**
     * Plain width and height holder; getBitmapSize always builds it square.
     */
    public class BitmapSize {

        int width;
        int height;

        public BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth2() {
            return width;
        }

        public int getHeight2() {
            return height;
        }
    }

    // 图片序列中最后一个已经加载好的图片下标，-1表示没有加载
    private int lastLoadedIndex = -1;
    // 拖动条位置，0~1之间
    private float seekPosition = 0;

    // 序列图片
    private List<Bitmap> bitmaps = new ArrayList<>();

    // 预绘制的图片矩形
    private Rect bitmapRect = new Rect();
    // 预绘制的滑动条矩形
    private Rect progressRect = new Rect();
    // 缩略图条边框
    private Rect barRect = new Rect();

    // 画笔，用于绘制滑动条和边框
    private Paint paint = new Paint();

    // 滑动条颜色
    private int progressColor = 0xFF4149EC;
    // 滑动条宽度
    private int cursorWidth = 6;
    // 缩略图条边框宽度
    private int barStrokeWidth = 10;

    /**
     * True selects seek mode with one cursor; false selects the two-handle clip mode. Read from
     * attribute index 2, default true.
     */
    private boolean seekMode = true;
    private Drawable startHandle;
    private Drawable endHandle;
    /**
     * Fill drawn over the strip left of the left handle and right of the right handle in clip
     * mode.
     */
    private int dimColor = 0x88000000;
    /**
     * Stroke colour of the border around the thumbnail row.
     */
    private int barColor = 0;
    // 视频路径
    String sourcePath;
    // 视频时长
    private long durationMs;

    /**
     * Receives the handles' positions as fractions of a handle's travel on every handle move, with
     * no separate final call on release.
     */
    public interface ClipRangeListener {

        void onRangeChanged(float start, float end);
    }

    /**
     * onSeekStart fires on each ACTION_DOWN in seek mode. onSeekChanged follows with finish false
     * on down and move, and true on up.
     */
    public interface SeekActionListener {

        void onSeekStart();

        void onSeekChanged(float position, boolean finish);
    }

    public PreViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Returns null for indexes past the loaded list, and onDraw then leaves that slot empty.
     */
    private Bitmap getBitmapAt(int index) {
        if (bitmaps == null || index >= bitmaps.size()) {
            return null;
        }
        return bitmaps.get(index);
    }

    /**
     * Attributes are read by raw index into the PreViewSeekBar styleable array, so they depend on
     * the order of attributes in that declaration. Indexes 0 and 1 are the handle drawables, 2 is
     * the mode, and 3 to 7 are the colours and sizes assigned below.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreViewSeekBar);
        progressColor = a.getColor(5, 0xFF4149EC);
        cursorWidth = (int) a.getDimension(6, 3f);
        barStrokeWidth = (int) a.getDimension(4, 3f);
        seekMode = a.getBoolean(2, true);
        startHandle = a.getDrawable(0);
        endHandle = a.getDrawable(1);
        dimColor = a.getColor(7, 0x88000000);
        barColor = a.getColor(3, 0x88000000);
        touchSlop = DensityUtil.dip2px(getContext(), 10);
        if (startHandle != null) {
            // ratio is the start handle's width over its height, used later to size both handles
            // from the thumbnail height; without a start handle it stays 1.
            ratio = startHandle.getIntrinsicWidth() * 1f / startHandle.getIntrinsicHeight();
        }
        a.recycle();
        // Setting a click listener makes the view clickable, so View.onTouchEvent consumes
        // ACTION_DOWN and the later move and up events keep arriving.
        this.setOnClickListener(new PreViewNoOpClickListener(this));

    }

    /**
     * Thumbnails are squares of side height * 2 / 3, and the count rounds up so a partial tile
     * fills the end. Height 150 gives side 100, so width 1000 needs 10 tiles and width 1050 needs
     * 11. Returns 0 before layout.
     */
    final int getBitmapCount() {

        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return 0;
        }

        if (width % (height * 2 / 3) == 0) {
            return width / (height * 2 / 3);
        } else {
            return width / (height * 2 / 3) + 1;
        }
    }

    private BitmapSize getBitmapSize() {

        return new BitmapSize(getHeight() * 2 / 3, getHeight() * 2 / 3);
    }

    /**
     * Ignores null and recycled bitmaps. Otherwise it appends the bitmap and moves lastLoadedIndex
     * to the new last position, so the index and the list grow together.
     */
    final void setPreBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmaps.add(bitmap);
            lastLoadedIndex++;
            invalidate();
        }
    }

    /**
     * size is the number of frames to request and must be nonzero, since it divides the duration:
     * 10000 ms over 10 gives one frame every 1000 ms. Does nothing before layout, when the
     * thumbnail side is 0.
     */
    final void setPreBitmaps(int size) {

        BitmapSize bs = getBitmapSize();
        if (bs == null || bs.getHeight2() <= 0 || bs.getWidth2() <= 0) {
            return;
        }
        final int delta = (int) (durationMs / size);
        final int w = bs.getWidth2();
        final int h = bs.getHeight2();

        // The emitter is subscribed on the RxJava IO scheduler, and its items are delivered on the
        // Android main thread, where the consumer runs.
        io.reactivex.Observable.create(new PreBitmapEmitter(
                this, size, delta, w, h)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PreBitmapConsumer(this));
    }

    /**
     * Recycles the bitmaps but keeps them in the list and leaves lastLoadedIndex as it is. onDraw
     * skips recycled entries, so the strip then shows no thumbnails.
     */
    public void recycleBitmaps() {


        for (Bitmap bitmap : bitmaps) {

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    float rangeStart;
    float rangeEnd;

    Runnable rangeRunnable = new PreViewSeekBarUpdater(this);

    /**
     * Stores the ratios as given and posts rangeRunnable to run on the UI thread.
     */
    public void setRange(float startRatio, float endRatio) {
        rangeStart = startRatio;
        rangeEnd = endRatio;
        post(rangeRunnable);
    }

    /**
     * Ignores an empty path or a duration under 1 ms; otherwise stores both and posts
     * sourceRunnable.
     */
    public void setVideoSource(String src, long ms) {

        if (!TextUtils.isEmpty(src) && ms >= 1) {
            sourcePath = src;
            durationMs = ms;
            post(sourceRunnable);
        }
    }

    Runnable sourceRunnable = new PreBitmapLoader(this);

    public float getSeekBarPosition() {
        return seekPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Nothing is drawn before layout or before the first bitmap arrives, not even the border
        // or the cursor.
        int count = getBitmapCount();
        if (count <= 0) {
            return;
        }

        int width = getWidth();
        int bitmapSize = getHeight() * 2 / 3;
        if (lastLoadedIndex == -1) {
            return;
        }

        // Slots past lastLoadedIndex reuse the first bitmap. Slot 0 is handled first, so by then
        // it has already been replaced by its square crop.
        for (int i = 0; i < count; i++) {
            Bitmap cur = null;
            if (i <= lastLoadedIndex) {
                cur = getBitmapAt(i);
            } else {
                cur = getBitmapAt(0);
            }
            if (cur != null && !cur.isRecycled()) {
                // Each slot spans bitmapSize horizontally and the middle two thirds of the height,
                // from height / 6 to height * 5 / 6.
                bitmapRect.set(i * bitmapSize, getHeight() / 6,
                        (i + 1) * bitmapSize, getHeight() * 5 / 6);
                int width2 = cur.getWidth();
                int height = cur.getHeight();

                // 如果源图片不是正方形，则缩放后居中绘制到正方形图片上
                if (width2 != height) {
                    Bitmap result = Bitmap.createBitmap(bitmapSize, bitmapSize,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(result);
                    Matrix matrix = new Matrix();
                    // Scaling by the larger factor covers the square, and the translation centres
                    // the overflow, which is cropped. A 200×100 bitmap with bitmapSize 100 gets s
                    // = max(0.5, 1) = 1 and is shifted left by 50, keeping its middle 100 columns.
                    float s = Math.max(bitmapSize / (float) width2,
                            bitmapSize / (float) height);
                    matrix.postScale(s, s);
                    matrix.postTranslate((bitmapSize - width2 * s) / 2,
                            (bitmapSize - height * s) / 2);
                    canvas2.drawBitmap(cur, matrix, null);
                    // For a loaded slot, the crop replaces the list entry and the old bitmap is
                    // recycled, so each loaded bitmap is cropped once; a crop made for a
                    // placeholder slot is not stored.
                    if (!result.isRecycled() && i <= lastLoadedIndex) {

                        Bitmap bi = bitmaps.set(i, result);
                        if (bi != null) {
                            bi.recycle();
                        }
                    }
                    cur = result;
                }
                canvas.drawBitmap(cur, null,
                        bitmapRect, null);
            }
        }

        paint.setStrokeWidth(barStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(barColor);
        int halfStroke = barStrokeWidth / 2;
        // The border is inset by half its stroke on the left and right so it stays inside the
        // view, and pushed out by half a stroke above and below the thumbnails.
        barRect.set(halfStroke, getHeight() / 6 - halfStroke, width - halfStroke, getHeight()  * 5 / 6 + halfStroke);
        canvas.drawRect(barRect, paint);

        paint.setStyle(Paint.Style.FILL);

        if (seekMode) {
            paint.setColor(progressColor);
            // 绘制滑动条
            int cursorLeft = (int) (width * seekPosition) + cursorWidth > width ? width - cursorWidth : (int) (width * seekPosition);
            progressRect.set(cursorLeft, 0, cursorLeft + cursorWidth, getHeight());
            canvas.drawRect(progressRect, paint);

        } else {
            // Handle width follows the start drawable's aspect ratio at the thumbnail height and
            // is recomputed every frame; the -1 positions are replaced here once the width is
            // known.
            handleWidth = (int) (bitmapSize * ratio);
            if (leftPos == -1) {
                leftPos = 0;
            }
            if (rightPos == -1) {
                rightPos = getWidth() - handleWidth;
            }
            // leftHandleRect is reused for both handles: first set to the left handle's bounds,
            // then to the right handle's.
            leftHandleRect.set(leftPos, getHeight() / 6, leftPos + handleWidth, getHeight()  * 5 / 6);
            if (startHandle != null) {
                startHandle.setBounds(leftHandleRect);
                startHandle.draw(canvas);
            }
            leftHandleRect.set(rightPos, getHeight() / 6, rightPos + handleWidth, getHeight()  * 5 / 6);
            if (endHandle != null) {
                endHandle.setBounds(leftHandleRect);
                endHandle.draw(canvas);
            }
            // Dims the strip outside the selection, from 0 to the left handle's left edge and from
            // the right handle's right edge to the view's width.
            paint.setColor(dimColor);
            dimRect.set(0, getHeight() / 6, leftPos, getHeight()  * 5 / 6);
            canvas.drawRect(dimRect, paint);
            dimRect.set(rightPos + handleWidth, getHeight() / 6, getWidth(), getHeight()  * 5 / 6);
            canvas.drawRect(dimRect, paint);
        }

    }

    float ratio = 1f;
    private Rect leftHandleRect = new Rect();
    private Rect dimRect = new Rect();
    /**
     * Pixel left edges of the handles; -1 until the first clip-mode onDraw places them.
     */
    int leftPos = -1;
    int rightPos = -1;
    int handleWidth;

    private int touchSlop;
    private boolean leftDragging = false;
    private boolean rightDragging = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int width = getWidth();
        // Masking drops the pointer index bits, so only the base action is compared.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (seekMode) {
                    onSeekDown(event, width);
                } else {
                    handleTouchDown(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (seekMode) {
                    handleTouchMove(event, width);
                } else {
                    handleTouchMove(event);
                }
                break;
            }
            // In seek mode a cancel is ignored, so the SeekActionListener gets no final call with
            // finish true.
            case MotionEvent.ACTION_CANCEL: {
                if (!seekMode) {
                    cancelDrag();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (seekMode) {
                    onSeekUp(event, width);
                } else {
                    endDrag();
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    private void handleTouchDown(MotionEvent event) {
        float x = event.getX();
        // A hit includes touchSlop on both sides of a handle, and the right check overrides the
        // left when both match.
        if (x >= leftPos - touchSlop && x <= leftPos + handleWidth + touchSlop) {
            leftDragging = true;
            rightDragging = false;
        }
        if (x >= rightPos - touchSlop && x <= rightPos + handleWidth + touchSlop) {
            rightDragging = true;
            leftDragging = false;
        }
        // 两个手柄靠在一起时，按所在位置决定拖动哪一个
        boolean reachMin = rightPos - leftPos <= handleWidth + touchSlop;
        // reachMin holds when the left edges are at most handleWidth + touchSlop apart. Then, with
        // leftPos in the right half of the view, the left handle moves; otherwise the right handle
        // moves.
        if (leftPos >= getWidth() / 2 && reachMin && rightDragging) {
            leftDragging = true;
            rightDragging = false;
        }
        if (leftPos < getWidth() / 2 && reachMin && leftDragging) {
            rightDragging = true;
            leftDragging = false;
        }
    }

    private void handleTouchMove(MotionEvent event) {
        float x = event.getX();
        if (leftDragging) {
            // The left handle is clamped to [0, rightPos - handleWidth] and the right one to
            // [leftPos + handleWidth, width - handleWidth], so neither passes the other or the
            // view's edges. Positions are truncated to whole pixels.
            if (x <= 0) x = 0;
            if (x + handleWidth >= rightPos) {
                x = rightPos - handleWidth;
            }
            leftPos = (int) x;
            invalidate();
        }
        if (rightDragging) {
            if (x >= getWidth() - handleWidth) {
                x = getWidth() - handleWidth;
            }
            if (x - handleWidth <= leftPos) {
                x = leftPos + handleWidth;
            }
            rightPos = (int) x;
            invalidate();
        }
        if (leftDragging || rightDragging) {
            // Ratios are taken over a handle's travel, which is the width minus two handle widths.
            // Width 440 and handleWidth 20 give 400, so leftPos 100 reports 0.25 and rightPos 320
            // reports 0.75.
            int rangge = getWidth() - 2 * handleWidth;
            if (clipListener != null) {
                clipListener.onRangeChanged(leftPos / (float) rangge, (rightPos - handleWidth) / (float) rangge);
            }
        }
    }

    /**
     * Clears both flags without notifying the listener.
     */
    private void cancelDrag() {
        leftDragging = false;
        rightDragging = false;
    }

    /**
     * onSeekStart comes before the first position. The width check skips the division before
     * layout, but the view still invalidates.
     */
    private void onSeekDown(MotionEvent event, int width) {
        if (sActionListener != null) {
            sActionListener.onSeekStart();
        }
        if (width > 0) {
            // x / width is not clamped, so it falls outside 0 to 1 when the finger is past either
            // edge of the view.
            seekPosition = event.getX() / width;
            if (sActionListener != null) {
                sActionListener.onSeekChanged(seekPosition, false);
            }
        }
        invalidate();
    }

    /**
     * Each move reports the new position with finish false.
     */
    private void handleTouchMove(MotionEvent event, int width) {
        if (width > 0) {
            seekPosition = event.getX() / width;
            if (sActionListener != null) {
                sActionListener.onSeekChanged(seekPosition, false);
            }
        }
        invalidate();

    }

    /**
     * Same as cancelDrag: clip mode sends no extra callback on release, so the last move's report
     * stands.
     */
    private void endDrag() {
        leftDragging = false;
        rightDragging = false;
    }

    /**
     * The release position is reported once more, with finish true.
     */
    private void onSeekUp(MotionEvent event, int width) {
        if (width > 0) {
            seekPosition = event.getX() / width;
            if (sActionListener != null) {
                sActionListener.onSeekChanged(seekPosition, true);
            }
        }
        invalidate();
    }

    private SeekActionListener sActionListener;

    public void setActionListener(SeekActionListener actionListener) {
        this.sActionListener = actionListener;
    }

    ClipRangeListener clipListener;

    public void setClipListener(ClipRangeListener listener) {
        this.clipListener = listener;
    }

    /**
     * Values outside 0 to 1 are ignored; an accepted value redraws the cursor without notifying
     * the SeekActionListener.
     */
    public void setSeekBarPosition(float position) {
        if (position < 0 || position > 1) {
            return;
        }
        seekPosition = position;
        invalidate();
    }

}
