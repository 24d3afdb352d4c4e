/*
 * Draws an elephant scene: two large elephants at the bottom, the right one flipped, that swell
 * briefly after a beat of at least 0.35, with a small fixed image between them. Four small images
 * bob up and down on a two-second cycle, and a top image sits on the left with a flipped copy on
 * the right. triggerTime holds the last qualifying beat and startTime the first draw, and each
 * frame derives the pulse and bob from them. Bitmaps are decoded lazily and kept until release
 * recycles them, while flipped copies are created and recycled within the frame. Exceptions are
 * caught and printed.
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

public class ElephantEffect implements ParticleEffect {
    private Paint paint;

    private Bitmap elephant1Bitmap;
    private Bitmap elephant2Bitmap;
    private Bitmap elephant3Bitmap;
    private Bitmap elephant4Bitmap;
    /**
     * Starts at 0, so before the first qualifying beat the elapsed time is large and the pulse is
     * zero.
     */
    private long triggerTime;
    private long startTime = -1;

    public ElephantEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if (elephant4Bitmap != null && !elephant4Bitmap.isRecycled()) {
            elephant4Bitmap.recycle();
            elephant4Bitmap = null;
        }
        if (elephant2Bitmap != null && !elephant2Bitmap.isRecycled()) {
            elephant2Bitmap.recycle();
            elephant2Bitmap = null;
        }
        if (elephant1Bitmap != null && !elephant1Bitmap.isRecycled()) {
            elephant1Bitmap.recycle();
            elephant1Bitmap = null;
        }
        if (elephant3Bitmap != null && !elephant3Bitmap.isRecycled()) {
            elephant3Bitmap.recycle();
            elephant3Bitmap = null;
        }
    }

    @Override
    public void draw(Canvas c, float beatIntensity, Context context, CopyOnWriteArrayList<Float> trebleIntensity) {
        try {
            if (c == null || paint == null)
                return;

            if(beatIntensity >= 0.35f){
                triggerTime= System.currentTimeMillis();
            }

            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }

            int canvasHeight = c.getHeight();
            int canvasWidth = c.getWidth();

            // The pulse starts at 0.03 of the canvas width at the beat and falls by 1.5 per
            // second, reaching zero after 20 ms. For example, 10 ms after the beat gives 0.03 -
            // 0.015 = 0.015.
            float intensity = 0.03f - ((float) (System.currentTimeMillis() - triggerTime) * 1.5F / 1000);
            if (intensity < 0) {
                intensity = 0;
            }
            if (intensity > 0.05) {
                intensity = 0.05f;
            }
            // diffWidth is added on every side of the large elephants' rectangles, enlarging them
            // around their outline.
            float diffWidth = intensity * canvasWidth;//增大的尺寸


            if (elephant4Bitmap == null || elephant4Bitmap.isRecycled()) {
                elephant4Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_elphant_4.png");
            }

            float elephantWidth = 0.25f * canvasWidth;
            float elephantHeight = elephantWidth / ((float) elephant4Bitmap.getWidth() / elephant4Bitmap.getHeight());

            float elephantX = 0.15f * canvasWidth;
            // The elephant stands on the canvas bottom. When it pulses, its rectangle extends
            // below the bottom by diffWidth.
            float elephantY = canvasHeight - elephantHeight;
            c.drawBitmap(elephant4Bitmap,
                    null,
                    new RectF(elephantX - diffWidth, elephantY - diffWidth,
                            elephantX + elephantWidth + diffWidth,
                            canvasHeight + diffWidth)
                    , paint);

            Matrix matrix = new Matrix();
            // Flips horizontally about the image centre.
            matrix.postScale(-1, 1, elephant4Bitmap.getWidth() / 2f, elephant4Bitmap.getHeight() / 2f);
            Bitmap lFBitmap = Bitmap.createBitmap(elephant4Bitmap, 0, 0, elephant4Bitmap.getWidth(), elephant4Bitmap.getHeight(), matrix, true);//生成水平翻转的大象
            // The flipped elephant starts at 0.6 of the width, with the same size and pulse as the
            // left one.
            c.drawBitmap(lFBitmap,
                    null,
                    new RectF(0.6f * canvasWidth - diffWidth, elephantY - diffWidth,
                            0.6f * canvasWidth + elephantWidth + diffWidth,
                            canvasHeight + diffWidth)
                    , paint);
            lFBitmap.recycle();


            if (elephant3Bitmap == null || elephant3Bitmap.isRecycled()) {
                elephant3Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_elphant_3.png");
            }

            // This image does not pulse. Its top is aligned with the large elephants' top.
            float elephant3Width = 0.1f * canvasWidth;
            float elephant3Height = elephant3Width / ((float) elephant3Bitmap.getWidth() / elephant3Bitmap.getHeight());

            float elephant3X = 0.45f * canvasWidth;
            float elephant3Y = elephantY;
            c.drawBitmap(elephant3Bitmap,
                    null,
                    new RectF(elephant3X, elephant3Y,
                            elephant3X + elephant3Width,
                            elephant3Y + elephant3Height)
                    , paint);


            if (elephant1Bitmap == null || elephant1Bitmap.isRecycled()) {
                elephant1Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_elphant_1.png");
            }

            // Drawn at the bitmap's own pixel size, so on screen it does not scale with the
            // canvas. The computed height equals the bitmap height.
            float elephant1Width = elephant1Bitmap.getWidth();
            float elephant1Height = elephant1Width / ((float) elephant1Bitmap.getWidth() / elephant1Bitmap.getHeight());

            // A triangle wave: elapsed seconds modulo 2, with values above 1 mirrored, so y runs 0
            // to 1 and back every 2 s. For example, 1.5 s gives 0.5.
            float y = (System.currentTimeMillis() - startTime) / 1000f;
            y = y % 2;
            if(!(y >= 0 && y <= 1)){
                y = 2 - y;
            }
            float elephant1X = 0.015f * canvasWidth;
            // As y rises, the image moves up by as much as 5% of the canvas height.
            float elephant1Y = 0.09f * canvasHeight - 0.05f * canvasHeight * y;
            c.drawBitmap(elephant1Bitmap,
                    null,
                    new RectF(elephant1X, elephant1Y,
                            elephant1X + elephant1Width,
                            elephant1Y + elephant1Height)
                    , paint);

            // The same image, unflipped, is placed at the mirrored position on the right.
            c.drawBitmap(elephant1Bitmap,
                    null,
                    new RectF(canvasWidth - elephant1X - elephant1Width, elephant1Y,
                            canvasWidth - elephant1X,
                            elephant1Y + elephant1Height)
                    , paint);

            // The second pair sits further in and 3% of the height higher, and bobs in step with
            // the first pair.
            elephant1X = 0.165f * canvasWidth;
            elephant1Y = 0.06f * canvasHeight - 0.05f * canvasHeight * y;
            c.drawBitmap(elephant1Bitmap,
                    null,
                    new RectF(elephant1X, elephant1Y,
                            elephant1X + elephant1Width,
                            elephant1Y + elephant1Height)
                    , paint);

            c.drawBitmap(elephant1Bitmap,
                    null,
                    new RectF(canvasWidth - elephant1X - elephant1Width, elephant1Y,
                            canvasWidth - elephant1X,
                            elephant1Y + elephant1Height)
                    , paint);

            if (elephant2Bitmap == null || elephant2Bitmap.isRecycled()) {
                elephant2Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_elphant_2.png");
            }

            // Reuses elephant3X (0.45 of the width) as the width, so the left image and its mirror
            // together cover 90% of the width, leaving a 10% gap at the centre.
            float elephant2Width = elephant3X;
            float elephant2Height = elephant2Width / ((float) elephant2Bitmap.getWidth() / elephant2Bitmap.getHeight());

            float elephant2X = 0;
            float elephant2Y = 0;
            c.drawBitmap(elephant2Bitmap,
                    null,
                    new RectF(elephant2X, elephant2Y,
                            elephant2X + elephant2Width,
                            elephant2Y + elephant2Height)
                    , paint);


            Matrix lFMatrix = new Matrix();
            lFMatrix.postScale(-1, 1, elephant2Bitmap.getWidth() / 2f, elephant2Bitmap.getHeight() / 2f);
            // Flipped copy for the right side, recycled right after it is drawn.
            Bitmap rFBitmap = Bitmap.createBitmap(elephant2Bitmap, 0, 0, elephant2Bitmap.getWidth(), elephant2Bitmap.getHeight(), lFMatrix, true);//生成水平翻转的图片
            c.drawBitmap(rFBitmap,
                    null,
                    new RectF(canvasWidth - elephant2X - elephant2Width, elephant2Y,
                            canvasWidth - elephant2X,
                            elephant2Y + elephant2Height)
                    , paint);
            rFBitmap.recycle();



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
