/*
 * A camera overlay view that draws an animated pair of concentric circles and turns raw touches
 * into gestures for a CameraGestureListener. The constructor reads the screen size, which sets the
 * first circle center and radius. onDraw runs a time-based ring animation and invalidates itself
 * until progress reaches 1. onTouchEvent reports two-finger distance changes as scale deltas, and
 * reads a single-finger lift as a vertical swipe, a horizontal swipe or a tap, moving the circle
 * center to the lift point. setIAutoFocus must supply a listener before touches arrive, since the
 * gesture paths call it directly.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.galmerix.lib.util.DensityUtil;

public class RectOnCamera extends View {
    // params
    private int screenWidth;
    private int screenHeight;
    private Paint paint;
    private Point center;
    private int radius;
    private int bottomMargin;
    private boolean swipeLeft;
    private CameraGestureListener listener;

    // animation
    private boolean animating = true;
    /**
     * -1 means no cycle is running; onDraw stamps the uptime here on the first frame and sets it
     * back to -1 when the cycle ends.
     */
    private long startTime = -1;
    private long elapsedOffset = 0;
    /**
     * Nominal length in ms, but progress is multiplied by 3, so a cycle actually completes in
     * about 667 ms.
     */
    private long duration = 2000;

    // motion
    private PointF lastTouch = new PointF();
    /**
     * Minimum travel in pixels between the down point and the lift point for a lift to count as a
     * swipe rather than a tap.
     */
    private int threshold = 100;
    double distance = 0;
    double lastDistance = 0;
    private boolean multiTouch = false;
    /**
     * Any two-finger event clears this, so the next single-pointer ACTION_UP only sets it again
     * and is not read as a tap or swipe.
     */
    private boolean touchReady = true;

    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        readScreenSize(ctx);
        initPaint(ctx);
    }

    private void readScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    private void initPaint(Context ctx) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        center = new Point(screenWidth / 2, screenHeight / 2);
        // The outer circle is 10% of the screen width; for example, a 1080-pixel-wide screen gives
        // a radius of 108.
        radius = (int) (screenWidth * 0.1);
        // 60 dp converted to pixels; this is subtracted from the three-quarter-height line that
        // gates multi-touch notification.
        bottomMargin = DensityUtil.dip2px(getContext(), 60);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            paint.setColor(Color.RED);
            paint.setColor(Color.WHITE);

            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
            }

            final long time = SystemClock.uptimeMillis();
            // Milliseconds since this cycle started; elapsedOffset stays 0, so this is simply now
            // minus startTime.
            final long timeInAnim = (time - startTime - elapsedOffset);
            // Progress is clamped to 0..1; for example, 300 ms gives 300/2000*3 = 0.45, and
            // anything from about 667 ms on gives 1.
            final float progress = Math.max(0, Math.min((timeInAnim / (float) duration) * 3f, 1));

            boolean running = (0 <= progress) && (progress < 1);
            if (running) {
                canvas.drawCircle(center.x, center.y, radius, paint);
                // The inner ring grows from 5/12 to 8/12 of the radius over the first half, then
                // shrinks back; with radius 108, it goes 45 to about 72 and back to about 44.5.
                if (progress < 0.5) {
                    canvas.drawCircle(center.x, center.y, radius * 5 / 12
                            + radius * 3 / 12 * progress * 2, paint);
                } else {
                    canvas.drawCircle(center.x, center.y, radius * 8 / 12
                            - radius * 3 / 12 * (progress - 0.49f) * 2, paint);
                }
            }
            if (running) {
                // Invalidating from inside onDraw keeps frames coming until progress reaches 1.
                invalidate();
            } else {
                // Resetting the start time lets the next draw with animating set start a fresh
                // cycle.
                startTime = -1;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pCount = event.getPointerCount();
        multiTouch = false;
        // A second finger landing with exactly two pointers sets the pinch baseline distance and
        // suppresses the next single-pointer lift.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN &&
                2 == pCount) {
            // first Point
            int x0 = (int) event.getX(0);
            int y0 = (int) event.getY(0);
            // second Point
            int x1 = (int) event.getX(1);
            int y1 = (int) event.getY(1);

            // Euclidean distance between the two pointers, in pixels.
            distance = Math.sqrt((double) Math.abs(x0 - x1) * Math.abs(x0 - x1) +
                    (double) Math.abs(y0 - y1) * Math.abs(y0 - y1));
            lastDistance = distance;
            multiTouch = true;
            touchReady = false;

            // Multi-touch start is reported only when both fingers are above screenHeight*3/4
            // minus bottomMargin; for example, 1920 - 180 gives a line at 1260.
            if (event.getY(0) < (screenHeight / 4f * 3f - bottomMargin)) {
                if (event.getY(1) < (screenHeight / 4f * 3f - bottomMargin)) {
                    listener.onMultiTouchChanged(true);
                }
            }
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE &&
                2 == pCount) {
            for (int i = 0; i < pCount; i++) {
                float x = event.getX(i);
                float y = event.getY(i);
                new Point((int) x, (int) y);
            }

            // first Point
            int x0 = (int) event.getX(0);
            int y0 = (int) event.getY(0);
            // second Point
            int x1 = (int) event.getX(1);
            int y1 = (int) event.getY(1);

            double moveDistance = Math.sqrt((double) Math.abs(x0 - x1) * Math.abs(x0 - x1) +
                    (double) Math.abs(y0 - y1) * Math.abs(y0 - y1));
            // The delta is positive while the fingers spread and negative while they pinch; the
            // baseline then moves to the new distance.
            listener.onScale(moveDistance - lastDistance);
            lastDistance = moveDistance;
            multiTouch = true;
            touchReady = false;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP &&
                2 == pCount) {
            // Lifting one of two fingers reports the end of multi-touch.
            listener.onMultiTouchChanged(false);
        }
        if (!multiTouch) {
            int eventCode = event.getAction();

            // The raw getAction value is compared here, so pointer actions that carry an index
            // fall through to default.
            switch (eventCode) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // The first lift after a two-finger gesture is swallowed so the fingers
                    // leaving the screen are not read as a tap or swipe.
                    if (!touchReady) {
                        touchReady = true;
                        return true;
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The circle center moves to the lift point before the gesture is classified,
                    // so it moves for swipes as well.
                    center = new Point(x, y);
                    float gapX = event.getX() - lastTouch.x;
                    float gapY = event.getY() - lastTouch.y;
                    // A vertical swipe wins only when vertical travel passes the threshold and is
                    // larger than the horizontal travel.
                    if (Math.abs(gapY) > threshold) {
                        if (Math.abs(gapY) > Math.abs(gapX)) {
                            listener.onSwipeVertical();
                            return true;
                        }
                    }
                    // A negative horizontal gap means the finger moved left. The swipe is reported
                    // only when the lift is in the upper three quarters of the screen, but it
                    // never falls through to a tap.
                    if (Math.abs(gapX) > threshold) {
                        if (gapX < 0) {
                            swipeLeft = true;
                        } else {
                            swipeLeft = false;
                        }

                        if (y < screenHeight / 4f * 3f) {
                            listener.onSwipeHorizontal(swipeLeft);
                        }

                        break;
                    }

                    // Anything below both thresholds is a tap; invalidate redraws the circles at
                    // the new center.
                    listener.onTap(event);
                    invalidate();
                    return true;
                default:
                    // One-finger moves and other actions return here without changing lastTouch.
                    return true;
            }
            // This is reached only after ACTION_DOWN or a horizontal swipe; it stores the origin
            // that the next lift measures its gaps from.
            lastTouch.set(event.getX(), event.getY());
        }
        return true;
    }

    public void setIAutoFocus(CameraGestureListener listener) {
        this.listener = listener;
    }

    public interface CameraGestureListener {
        public void onScale(double scaleValue);

        public void onTap(MotionEvent event);

        public void onSwipeHorizontal(boolean left);

        public void onMultiTouchChanged(boolean down);

        public void onSwipeVertical();
    }
}
