/*
 * Draws a moon image near the bottom, a dolphin that travels around a circle centred on the bottom
 * middle of the canvas while it turns, and a water drop in a bottom corner that appears only while
 * the dolphin is near that side. Elapsed time since the first draw drives the animation, so the
 * beat and treble arguments are not read. The three bitmaps are decoded from assets the first time
 * they are needed and kept in fields until release recycles them. The rotated dolphin is a
 * per-frame copy that is recycled right after it is drawn. Any exception while drawing is caught
 * and printed, so that frame is simply cut short.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class AnimalParticleEffect implements ParticleEffect {
    private Paint paint;
    private Bitmap moonBitmap;
    private Bitmap waterDropBitmap;
    private Bitmap dolphinBitmap;

    /**
     * Zero until the first draw, then the clock origin for the dolphin's angle. Release does not
     * reset it, so the animation continues from the same origin after the bitmaps are decoded
     * again.
     */
    private long startTime;

    public AnimalParticleEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if (dolphinBitmap != null && !dolphinBitmap.isRecycled()) {
            dolphinBitmap.recycle();
            dolphinBitmap = null;
        }

        if (moonBitmap != null && !moonBitmap.isRecycled()) {
            moonBitmap.recycle();
            moonBitmap = null;
        }

        if (waterDropBitmap != null && !waterDropBitmap.isRecycled()) {
            waterDropBitmap.recycle();
            waterDropBitmap = null;
        }
    }

    @Override
    public void draw(Canvas c, float beatIntensity, Context context, CopyOnWriteArrayList<Float> trebleIntensity) {
        try {
            if (c == null || paint == null || context == null) {
                return;
            }
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }
            int canvasHeight = c.getHeight();
            int canvasWidth = c.getWidth();

            if (moonBitmap == null || moonBitmap.isRecycled()) {
                moonBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_a_moon.png");
            }
            float moonPicWidth = canvasWidth * 0.3f;
            // Keeps the image's aspect ratio. For example, a 1000 px canvas gives a 300 px width,
            // and a 600x400 image (ratio 1.5) then gives a 200 px height.
            float moonPicHeight = moonPicWidth / ((float) moonBitmap.getWidth() / moonBitmap.getHeight());

            float moonX = 0.35f * canvasWidth;
            // The moon's bottom edge sits one twentieth of the canvas height above the bottom.
            float moonY = canvasHeight - canvasHeight / 20f;

            c.drawBitmap(moonBitmap,
                    null,
                    new RectF(moonX, moonY - moonPicHeight,
                            moonX + moonPicWidth,
                            moonY), paint);

            if (dolphinBitmap == null || dolphinBitmap.isRecycled()) {
                dolphinBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_dolphin.png");
            }

            float dolphinWidth = 0.4f * canvasWidth;
            // Turns at 90 degrees per second, a full circle every 4 s. For example, 2500 ms
            // elapsed gives 225 degrees.
            float angle = 90f * (System.currentTimeMillis() - startTime) / 1000f;
            angle = angle % 360;
            float a2 = moonPicWidth;
            float b2 = moonPicWidth;

            // The centre moves on a circle whose radius is the moon width, centred at (width/2,
            // canvas bottom). Sine is subtracted because screen y grows downward. For example, 90
            // degrees puts the dolphin at x = width/2, y = height - 0.3*width.
            float dolphinX = (float) (a2 * Math.cos(Math.toRadians(angle)) + canvasWidth / 2f);
            float dolphinY = (float) (canvasHeight - b2 * Math.sin(Math.toRadians(angle)));

            Matrix matrix = new Matrix();
            // The negative angle makes the image turn the same way its centre travels on screen.
            matrix.postRotate(-angle, dolphinBitmap.getWidth() / 2f, dolphinBitmap.getHeight() / 2f);
            Bitmap lFBitmap = Bitmap.createBitmap(dolphinBitmap, 0, 0, dolphinBitmap.getWidth(), dolphinBitmap.getHeight(), matrix, true);//生成旋转的海豚
            // The rotated copy is stretched into a square of side 2*dolphinWidth centred on the
            // circle point.
            c.drawBitmap(lFBitmap,
                    null,
                    new RectF(dolphinX - dolphinWidth, dolphinY - dolphinWidth,
                            dolphinX + dolphinWidth,
                            dolphinY + dolphinWidth)
                    , paint);
            lFBitmap.recycle();

            if (waterDropBitmap == null || waterDropBitmap.isRecycled()) {
                waterDropBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_water_drop.png");
            }
            float waterDropWidth = moonPicWidth;
            float waterDropHeight = waterDropWidth / ((float) waterDropBitmap.getWidth() / waterDropBitmap.getHeight());

            // Shows the right-hand drop while the angle is within 45 degrees of 0, which is when
            // the dolphin is near the right end of its circle.
            if ((angle >= 0 && angle <= 45) || (angle >= 315 && angle <= 360)) {
                c.drawBitmap(waterDropBitmap,
                        null,
                        new RectF(canvasWidth - waterDropWidth, canvasHeight - waterDropHeight,
                                canvasWidth,
                                canvasHeight)
                        , paint);
            }

            // Shows the left-hand drop while the dolphin is near the left end, from 135 up to but
            // not including 225 degrees.
            if (angle >= 135 && angle < 225) {
                c.drawBitmap(waterDropBitmap,
                        null,
                        new RectF(0, canvasHeight - waterDropHeight,
                                waterDropWidth,
                                canvasHeight)
                        , paint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
