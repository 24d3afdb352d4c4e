/*
 * An image view whose own drawable paints a circular progress indicator: a filled inner disc, an
 * outer ring, and an arc from the top whose sweep is process/total of a full turn. The video flag
 * swaps the disc and arc to videoColor and the ring to ringColor. setStroke and setTotal
 * invalidate the drawable directly. setProcess and setVideo post ProcessRefresher or
 * VideoRefresher to the view's message queue, so those redraws run on the view's thread.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.galmerix.lib.util.DensityUtil;

public class CircularProgressView extends AppCompatImageView {
    Drawable drawable;
    private Paint paint;
    private int strokeWidth = 4;
    private int process = 0;
    private boolean video = false;
    private int total = 100;
    private int normalColor = 0xfff49315;
    private int arcColor = normalColor;
    private int ringColor = 0xffbebebe;
    private int videoColor = 0xffff0000;
    private RectF arcBounds;
    private int startAngle = -90;

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Converts the default 4 dp stroke to pixels once; setStroke converts its argument the
        // same way.
        strokeWidth = DensityUtil.dip2px(getContext(),strokeWidth);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        drawable = new ProgressDrawable();
        setImageDrawable(drawable);
    }

    public int getProcess() {
        return process;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes one spec for both dimensions so the view is square: the height spec when width is
        // wrap_content, otherwise the width spec.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT)
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setProcess(int process) {
        this.process = process;
        // Posted instead of invalidating here, so the redraw runs on the view's thread even when
        // the caller is on another thread.
        post(new ProcessRefresher(this));
    }

    public void setStroke(float strokeWidth) {
        this.strokeWidth = DensityUtil.dip2px(getContext(),strokeWidth);
        paint.setStrokeWidth(this.strokeWidth);
        drawable.invalidateSelf();
    }

    public void setTotal(int total) {
        this.total = total;
        drawable.invalidateSelf();
    }

    public void setVideo(boolean video) {
        this.video = video;
        post(new VideoRefresher(this));
    }

    private class ProgressDrawable extends Drawable {
        @Override
        public void draw(@SuppressWarnings("NullableProblems") Canvas canvas) {
            int all = getWidth();
            // Half the stroke plus one pixel keeps the ring inside the view: with width 200 and a
            // 12 px stroke, offset is 7, the inner disc radius 72 and the ring radius 93.
            int offset = strokeWidth/2+1;
            // Built on the first draw and reused by later draws.
            if (arcBounds == null)
                arcBounds = new RectF(offset, offset, all - offset, all - offset);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(video ? videoColor : normalColor);
            canvas.drawCircle(all / 2, all / 2, all / 2 - offset*4, paint);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(video ? ringColor : normalColor);
            canvas.drawCircle(all / 2, all / 2, all / 2 - offset, paint);
            paint.setColor(video ? videoColor : arcColor);
            // Sweep runs clockwise from -90, the top, over process/total of 360 degrees: process
            // 25 of 100 gives 9000/100 = 90 degrees.
            canvas.drawArc(arcBounds, startAngle, (float) (process * 360) / total, false, paint);
        }

        /**
         * Alpha and colour filters are ignored; every draw uses the paint colours chosen above.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }
    }
}
