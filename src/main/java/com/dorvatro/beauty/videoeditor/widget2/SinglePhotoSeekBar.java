/*
 * A horizontal range selector that draws a background strip, a left and a right handle drawable,
 * and a dimming mask over the parts outside the selected range. Touch input picks a handle on
 * ACTION_DOWN, moves and clamps it on ACTION_MOVE, redraws, and reports the range to a
 * ClipChangeListener as fractions of the track. handleWidth and the starting handle positions are
 * only set in onDraw, so touch handling relies on at least one draw having happened. Drag state is
 * kept in two flags, and at most one of them is set at a time.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvatro.beauty.videoeditor.R;

import org.galmerix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SinglePhotoSeekBar extends View {
    private List<Bitmap> frameBitmaps = new ArrayList<>();
    private Drawable backgroundDrawable;
    private Rect boundsRect = new Rect();
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Paint maskPaint = new Paint();
    /**
     * Pixel x of each handle's left edge. A value of -1 means the handle is not yet placed, and
     * the first onDraw resolves it.
     */
    int leftPosition = -1;
    int rightPosition = -1;


    /**
     * Width-to-height ratio of the left handle drawable, used to turn the drawn handle height into
     * a handle width.
     */
    float aspectRatio = 1;

    private Rect handleRect = new Rect();
    private Rect maskRect = new Rect();
    private int maskColor = 0x88000000;

    private int lastTouchX;
    private int lastTouchY;
    /**
     * Extra hit margin on both sides of a handle, set to 10dp in pixels in loadAttributes.
     */
    private int touchSlop;

    private boolean leftDragging = false;
    private boolean rightDragging = false;
    private boolean unusedFlag = false;

    Runnable dragRunnable = new SinglePhotoSeekBarLayoutRunnable(this);
    float startProgress = 0.0f;
    float endProgress = 1.0f;
    /**
     * Computed in onDraw as two-thirds of the view height times aspectRatio. It stays 0 until the
     * first draw.
     */
    int handleWidth;

    ClipChangeListener clipListener;

    private void resetDragState() {
        leftDragging = false;
        rightDragging = false;
    }

    public SinglePhotoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Styleable entries are read by index: 0 is the background, 1 the left handle, 2 the right
        // handle and 3 the mask color, which defaults to a partly transparent black.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SinglePhotoSeekBar);
        leftDrawable = typedArray.getDrawable(1);
        rightDrawable = typedArray.getDrawable(2);
        backgroundDrawable = typedArray.getDrawable(0);
        maskColor = typedArray.getColor(3, 0x88000000);
        touchSlop = DensityUtil.dip2px(getContext(), 10);
        if (leftDrawable != null) {
            // For a 30x60 drawable the ratio is 0.5, so on a 90px-tall view the handles are
            // 60*0.5=30px wide. Without a left drawable the ratio stays 1 and the handles are
            // square.
            aspectRatio = leftDrawable.getIntrinsicWidth() / (float) leftDrawable.getIntrinsicHeight();
        }
        typedArray.recycle();
        // Setting a click listener makes the view clickable, so super.onTouchEvent returns true
        // and the view keeps receiving the whole gesture.
        setOnClickListener(new SinglePhotoSeekBarClickListener(this));
    }


    /**
     * The right-handle test runs second, so it wins when x falls inside both hit areas. When the
     * handles are close, the choice depends on where the pair sits: in the right half of the view
     * the left handle is grabbed, and in the left half the right one, so the grabbed handle has
     * room to move.
     */
    private void selectHandle(MotionEvent event) {
        float x = event.getX();

        if (x >= this.leftPosition - touchSlop && x <= this.leftPosition + handleWidth + touchSlop) {
            this.leftDragging = true;
            this.rightDragging = false;
        }

        if (x >= this.rightPosition - touchSlop && x <= this.rightPosition + handleWidth + touchSlop) {
            this.rightDragging = true;
            this.leftDragging = false;
        }

        // With handleWidth 30 and touchSlop 20, the handles count as overlapping once
        // rightPosition - leftPosition is 50 or less.
        boolean isOverLap = this.rightPosition - this.leftPosition <= handleWidth + touchSlop ? true : false;
        if (this.leftPosition >= this.getWidth() / 2 && isOverLap && rightDragging) {
            leftDragging = true;
            rightDragging = false;
        }
        if (this.leftPosition < this.getWidth() / 2 && isOverLap && leftDragging) {
            this.rightDragging = true;
            this.leftDragging = false;
        }
    }

    private void clearDragState() {
        this.leftDragging = false;
        this.rightDragging = false;
    }

    /**
     * The left handle is clamped to [0, rightPosition - handleWidth] and the right handle to
     * [leftPosition + handleWidth, width - handleWidth], so the handles never cross.
     */
    private void moveHandle(MotionEvent event) {
        float x = event.getX();
        if (this.leftDragging) {

            if (x <= 0) {
                x = 0;
            }
            if (handleWidth + x >= this.rightPosition) {
                x = this.rightPosition - handleWidth;
            }
            this.leftPosition = (int) x;
            invalidate();
        }

        if (this.rightDragging) {
            if (x >= this.getWidth() - this.handleWidth) {
                x = this.getWidth() - this.handleWidth;
            }
            if (x - handleWidth > this.leftPosition) {
                this.rightPosition = (int) x;
            } else {
                this.rightPosition = this.leftPosition + handleWidth;
            }
            invalidate();
        }

        if (this.leftDragging || this.rightDragging) {
            // Track length without both handles. With width 300 and handleWidth 30 it is 240: left
            // at 0 gives 0, right at 270 gives (270-30)/240=1, and left at 120 gives 0.5.
            int totalWidth = this.getWidth() - 2 * this.handleWidth;
            if (this.clipListener != null) {
                this.clipListener.onClipChanged(this.leftPosition / (float) totalWidth, (this.rightPosition - this.handleWidth) / (float) totalWidth);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int realWidth = this.getMeasuredWidth();
        int habdeHeight = getHeight() * 2 / 3;
        // The strip and the handles fill the band from 1/6 to 5/6 of the height, the same
        // two-thirds used for habdeHeight. For example, a 90px view draws them from 15 to 75.
        boundsRect.set(0, this.getHeight() / 6, realWidth, this.getHeight() * 5 / 6);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(boundsRect);
            backgroundDrawable.draw(canvas);
        }

        // Recomputed on every draw so the handle size follows any size change.
        handleWidth = (int) (habdeHeight * aspectRatio);
        // On the first draw the handles start at the two ends of the view.
        if (leftPosition == -1) {
            leftPosition = 0;
        }
        if (rightPosition == -1) {
            rightPosition = this.getWidth() - handleWidth;
        }
        handleRect.set(leftPosition, getHeight() / 6, leftPosition + handleWidth, getHeight() * 5 / 6);
        if (leftDrawable != null) {
            leftDrawable.setBounds(handleRect);
            leftDrawable.draw(canvas);
        }
        //right
        handleRect.set(rightPosition, getHeight() / 6, rightPosition + handleWidth, getHeight() * 5 / 6);
        if (rightDrawable != null) {
            rightDrawable.setBounds(handleRect);
            rightDrawable.draw(canvas);
        }
        maskPaint.setColor(maskColor);
        // The masks cover only the strip left of the left handle and right of the right handle, so
        // they never draw over a handle.
        maskRect.set(0, this.getHeight() / 6, this.leftPosition, this.getHeight() * 5 / 6);
        canvas.drawRect(maskRect, maskPaint);
        maskRect.set(this.rightPosition + this.handleWidth, this.getHeight() / 6, this.getWidth(), this.getHeight() * 5 / 6);
        canvas.drawRect(maskRect, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Keeps the parent from taking over horizontal drags. A mostly vertical move gives control
        // back to the parent below.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // The mask drops the pointer-index bits, the same as getActionMasked.
        switch (event.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                this.selectHandle(event);
                break;
            case MotionEvent.ACTION_UP:
                clearDragState();
                break;
            case MotionEvent.ACTION_CANCEL:
                this.resetDragState();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastTouchX;
                int dy = y - lastTouchY;
                if (Math.abs(dx) < Math.abs(dy)) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                moveHandle(event);
                break;
            default:
                break;
        }
        // Stored after every event, so the first move delta is measured from the down position.
        lastTouchX = x;
        lastTouchY = y;
        return super.onTouchEvent(event);
    }


    public void setClipListener(ClipChangeListener listener) {
        this.clipListener = listener;
    }

    /**
     * Both values lie on the 0..1 track: leftClip is the start and rightClip is the end of the
     * selected range.
     */
    public interface ClipChangeListener {
        void onClipChanged(float leftClip, float rightClip);
    }
}
