/*
 * Draws a night road scene that reacts to the beat. The bottom quarter holds horizontal road lines
 * and slanted stripes scrolling left, with a moon image, a tree image that briefly grows after
 * each beat, and a car image that switches to a second image on beat frames. Layout values that
 * depend on screen density and canvas height are computed once, on the first draw, with lineWidth
 * = 0 marking them as unset. startTime is also fixed on the first draw and drives the scrolling.
 * Each of the four images is decoded on first need and again after release has recycled it.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class RoadCarRenderer implements ParticleEffect {
    private Paint paint = new Paint();
    private Bitmap moonBitmap = null;
    private Bitmap treeBitmap = null;
    private Bitmap carBitmap = null;
    private Bitmap carLightBitmap = null;
    /**
     * A value of 0 means the layout fields below are unset. Draw fills lineWidth, lineOffset,
     * moonY and treeBottomY together from the first canvas it sees.
     */
    private int lineWidth = 0;
    private int lineOffset = 0;
    private int moonY = 0;
    private int treeBottomY = 0;
    /**
     * Time of the last frame whose scale reached 0.35. It is 0 before any such frame, which leaves
     * the tree unexpanded.
     */
    private long lastBeatTime = 0;
    /**
     * Stays -1 until the first draw, which sets the clock for the stripe scrolling.
     */
    private long startTime = -1;
    // pairs of (start, length) of the road stripes, as fractions of the canvas width
    private float[] lineSegments = {1.4f, 0.3f, 1.3f, 0.3f, 1.2f, 0.3f, 1.1f, 0.3f, 1.0f, 0.3f, 0.9f, 0.3f, 0.8f, 0.3f, 0.7f, 0.3f, 0.6f, 0.3f, 0.5f, 0.3f, 0.4f, 0.3f, 0.3f, 0.3f, 0.2f, 0.3f, 0.1f, 0.3f, 0.0f, 0.3f};

    public RoadCarRenderer() {
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        // Recycles and clears each loaded image. Draw reloads any image that is null or recycled,
        // so drawing can go on after release.
        Bitmap bitmap = this.moonBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.moonBitmap.recycle();
            this.moonBitmap = null;
        }
        Bitmap bitmap2 = this.carBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.carBitmap.recycle();
            this.carBitmap = null;
        }
        Bitmap bitmap3 = this.treeBitmap;
        if (bitmap3 != null && !bitmap3.isRecycled()) {
            this.treeBitmap.recycle();
            this.treeBitmap = null;
        }
        Bitmap bitmap6 = this.carLightBitmap;
        if (bitmap6 == null || bitmap6.isRecycled()) {
            return;
        }
        this.carLightBitmap.recycle();
        this.carLightBitmap = null;
    }

    @Override
    public void draw(Canvas canvas, float scale, Context context, CopyOnWriteArrayList<Float> particles) {
        try {
            if (canvas == null || this.paint == null || context == null) {
                return;
            }
            int canvasHeight = canvas.getHeight();
            int canvasWidth = canvas.getWidth();
            int roadHeight = canvas.getHeight() / 4;
            if (this.lineWidth == 0) {
                this.lineWidth = DensityUtil.dip2px(context, 0.5f);
                this.lineOffset = DensityUtil.dip2px(context, 3.0f);
                float heightF = canvasHeight;
                // Both positions come from the first canvas height and are not updated if later
                // canvases differ.
                this.moonY = (int) (39.0f * heightF / 40.0f);
                this.treeBottomY = (int) (heightF * 9.0f / 10.0f);
            }
            if (this.startTime == -1) {
                this.startTime = System.currentTimeMillis();
            }
            boolean beat;
            // The beat flag covers only this frame, while lastBeatTime keeps the moment for the
            // tree's decay.
            if (scale >= 0.35f) {
                this.lastBeatTime = System.currentTimeMillis();
                beat = true;
            } else {
                beat = false;
            }
            // The colour for road lines and stripes is set every frame because the paint is shared
            // with the bitmap draws.
            this.paint.setColor(-1491808);
            float roadTop = canvasHeight - roadHeight;
            // The bottom quarter is split into 11 steps, and the lines sit 1, 3, 5.5 and 8 steps
            // below its top. Example: a height of 1100 gives a road height of 275, a step of 25, a
            // top at 825 and lines at 850, 900, 962.5 and 1025.
            float step = roadHeight / 11.0f;
            float line1 = roadTop + 1.0f * step;
            float line2 = line1 + 2.0f * step;
            float gap = step * 2.5f;
            float line3 = line2 + gap;
            this.paint.setStrokeWidth(this.lineWidth);
            float width = canvasWidth;
            float line4 = line3 + gap;
            canvas.drawLine(0.0f, roadTop, width, roadTop, this.paint);
            // Each line's left end is lowered by lineOffset, so the lines tilt slightly upward
            // toward the right.
            canvas.drawLine(0.0f, line1 + this.lineOffset, width, line1, this.paint);
            canvas.drawLine(0.0f, line2 + this.lineOffset, width, line2, this.paint);
            canvas.drawLine(0.0f, line3 + this.lineOffset, width, line3, this.paint);
            canvas.drawLine(0.0f, line4 + this.lineOffset, width, line4, this.paint);
            // road stripes scrolling to the left over time
            float elapsed = System.currentTimeMillis() - this.startTime;
            for (int k = 0; k < this.lineSegments.length; k += 2) {
                // Each start moves left by 0.2 of the width per second and wraps with a period of
                // 1.4. Java's % keeps the sign of the dividend, so the start can lie between -1.4
                // and 0.
                float start = (this.lineSegments[k] - 0.2f * elapsed / 1000.0f) % 1.4f;
                float end = this.lineSegments[k + 1] + start;
                // A stripe is moved right by one period only once it is wholly off the left edge.
                // Example: start 1.0 after 6 s gives -0.2 to 0.1, which is still drawn. After 7 s
                // it gives -0.4 to -0.1, which becomes 1.0 to 1.3.
                if (start < 0.0f && end < 0.0f) {
                    start += 1.4f;
                    end = start + this.lineSegments[k + 1];
                }
                // Each stripe is slanted, running from its start on the road's top line to its end
                // on the bottom edge.
                canvas.drawLine(start * width, roadTop, end * width, canvasHeight, this.paint);
            }
            if (this.moonBitmap == null || this.moonBitmap.isRecycled()) {
                this.moonBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_moon.png");
            }
            // The moon image is 60% of the width wide, from 0.2 to 0.8 of it, and its height keeps
            // the aspect ratio. Its bottom rests on moonY.
            float moonHeight = 0.6f * width / ((float) this.moonBitmap.getWidth() / this.moonBitmap.getHeight());
            canvas.drawBitmap(this.moonBitmap, null, new RectF(0.2f * width, this.moonY - moonHeight, 0.8f * width, this.moonY), this.paint);
            // Starts at 0.03 at a beat and drops by 1.5 per second to reach 0 after 20 ms. It is
            // then clamped to 0..0.05.
            float percent = 0.03f - (System.currentTimeMillis() - this.lastBeatTime) * 1.5f / 1000.0f;
            if (percent < 0.0f) {
                percent = 0.0f;
            }
            if (percent > 0.05f) {
                percent = 0.05f;
            }
            if (this.treeBitmap == null || this.treeBitmap.isRecycled()) {
                this.treeBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_tree.png");
            }
            // The tree image spans 0.39 to 0.59 of the width, and its height keeps the aspect
            // ratio. Its bottom rests on treeBottomY.
            float treeHeight = 0.19999999f * width / ((float) this.treeBitmap.getWidth() / this.treeBitmap.getHeight());
            if (this.treeBitmap != null && !this.treeBitmap.isRecycled()) {
                int expand = (int) (percent * width);
                canvas.drawBitmap(this.treeBitmap, null,
                        new RectF(0.39f * width - expand, this.treeBottomY - treeHeight - expand, 0.59f * width + expand, this.treeBottomY + expand),
                        this.paint);
            }
            Bitmap carImage;
            // Only frames whose own scale reaches 0.35 show the light image. The next quieter
            // frame switches straight back.
            if (beat) {
                if (this.carLightBitmap == null || this.carLightBitmap.isRecycled()) {
                    this.carLightBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_car_light.png");
                }
                carImage = this.carLightBitmap;
            } else {
                if (this.carBitmap == null || this.carBitmap.isRecycled()) {
                    this.carBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_car.png");
                }
                carImage = this.carBitmap;
            }
            // The car image is half the width wide and centred, with its bottom on the lowest road
            // line, line4.
            float carHeight = 0.5f * width / ((float) carImage.getWidth() / carImage.getHeight());
            canvas.drawBitmap(carImage, null, new RectF(0.25f * width, line4 - carHeight, 0.75f * width, line4), this.paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
