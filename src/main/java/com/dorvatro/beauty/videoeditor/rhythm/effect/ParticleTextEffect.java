/*
 * Draws a wide base image near the bottom, a row of letter images standing on it, and a horn in
 * each bottom corner, the right one flipped. Every element swells briefly after a beat. bitmapTime
 * uses threshold 0.55, and bitmapP, bitmapA, bitmapR and bitmapT use 0.3, 0.35, 0.4 and 0.45, so
 * louder beats pulse more letters. bitmapY and the horns reuse the bitmapTime pulse. Each trigger
 * time persists between frames, and bitmaps are decoded lazily and recycled by release. Exceptions
 * are caught and printed.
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

public class ParticleTextEffect implements ParticleEffect {
    private Paint paint;
    private Bitmap bitmapP;
    private Bitmap bitmapA;
    private Bitmap bitmapR;
    private Bitmap bitmapT;
    private Bitmap bitmapY;
    private Bitmap bitmapTime;

    private Bitmap bitmapSpareG;
    private Bitmap bitmapHorn;
    private Bitmap bitmapSpareI;


    /**
     * All trigger times start at 0, so there is no pulse until the first qualifying beat.
     */
    private long triggerTimeP;
    private long triggerTimeA;
    private long triggerTimeR;
    private long triggerTimeT;
    private long triggerTimeTime;


    private long startTime = -1;



    public ParticleTextEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if (bitmapP != null && !bitmapP.isRecycled()) {
            bitmapP.recycle();
            bitmapP = null;
        }
        if (bitmapA != null && !bitmapA.isRecycled()) {
            bitmapA.recycle();
            bitmapA = null;
        }
        if (bitmapR != null && !bitmapR.isRecycled()) {
            bitmapR.recycle();
            bitmapR = null;
        }
        if (bitmapT != null && !bitmapT.isRecycled()) {
            bitmapT.recycle();
            bitmapT = null;
        }
        if (bitmapY != null && !bitmapY.isRecycled()) {
            bitmapY.recycle();
            bitmapY = null;
        }
        if (bitmapTime != null && !bitmapTime.isRecycled()) {
            bitmapTime.recycle();
            bitmapTime = null;
        }
        if (bitmapSpareG != null && !bitmapSpareG.isRecycled()) {
            bitmapSpareG.recycle();
            bitmapSpareG = null;
        }
        if (bitmapHorn != null && !bitmapHorn.isRecycled()) {
            bitmapHorn.recycle();
            bitmapHorn = null;
        }
        if (bitmapSpareI != null && !bitmapSpareI.isRecycled()) {
            bitmapSpareI.recycle();
            bitmapSpareI = null;
        }
    }

    @Override
    public void draw(Canvas c, float beatIntensity, Context context, CopyOnWriteArrayList<Float> trebleIntensity) {
        try {
            if (c == null || paint == null)
                return;

            int canvasHeight = c.getHeight();
            int canvasWidth = c.getWidth();
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }

            // Spacing unit used to shift letters and horns. For example, a 1080 px canvas gives
            // 13.5 px.
            float gap = canvasWidth / 80f;
            float pulseTime = 0f;
            float intensity = 0;

            if (beatIntensity >= 0.55f) {
                triggerTimeTime= System.currentTimeMillis();
            }

            if (bitmapTime == null ||bitmapTime.isRecycled()) {
                bitmapTime = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_time.png");
            }
            // The pulse starts at 0.015 of the width at the beat and drops by 1.5 per second,
            // reaching zero after 10 ms. For example, 4 ms after the beat gives 0.009.
            pulseTime = 0.015f - ((float) (System.currentTimeMillis() - triggerTimeTime) * 1.5F / 1000);
            if (pulseTime < 0) {
                pulseTime = 0;
            }
            if (pulseTime > 0.05) {
                pulseTime = 0.05f;
            }
            intensity = pulseTime * canvasWidth;//增大的尺寸
            //字母Y和两侧号角也使用这个增大的尺寸
            float timeIntensity = intensity;
            float timePicWidth = canvasWidth * 0.3f;
            float timePicHeight = timePicWidth / ((float) bitmapTime.getWidth() / bitmapTime.getHeight());

            float centerX = 0.35f * canvasWidth;
            // bottomY is the base image's top. The base sits one fiftieth of the height above the
            // bottom, and the letters' bottom edges rest on bottomY.
            float bottomY = canvasHeight - timePicHeight - canvasHeight / 50f;
            // The pulse is added on every side, so the image grows around its outline.
            c.drawBitmap(bitmapTime,
                    null,
                    new RectF(centerX - intensity, bottomY - intensity,
                            centerX + timePicWidth + intensity,
                            bottomY + timePicHeight + intensity)
                    , paint);



            if (bitmapP == null ||bitmapP.isRecycled()) {
                bitmapP = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_p.png");
            }
            // This letter has the lowest threshold, so it pulses on the weakest beats.
            if (beatIntensity >= 0.3f) {
                triggerTimeP= System.currentTimeMillis();
            }
            pulseTime = 0.015f - ((float) (System.currentTimeMillis() - triggerTimeP) * 1.5F / 1000);
            if (pulseTime < 0) {
                pulseTime = 0;
            }
            if (pulseTime > 0.05) {
                pulseTime = 0.05f;
            }
            intensity = pulseTime * canvasWidth;//增大的尺寸
            float picWidth = 0.1f * canvasWidth;
            float picHeight = picWidth / ((float) bitmapP.getWidth() / bitmapP.getHeight());

            // The first letter starts at a quarter of the width plus two gaps.
            centerX = 0.25f * canvasWidth + gap*2;
            c.drawBitmap(bitmapP,
                    null,
                    new RectF(centerX - intensity, bottomY - picHeight - intensity,
                            centerX + picWidth + intensity,
                            bottomY + intensity)
                    , paint);




            if (bitmapA == null ||bitmapA.isRecycled()) {
                bitmapA = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_a.png");
            }
            if (beatIntensity >= 0.35f) {
                triggerTimeA= System.currentTimeMillis();
            }
            pulseTime = 0.015f - ((float) (System.currentTimeMillis() - triggerTimeA) * 1.5F / 1000);
            if (pulseTime < 0) {
                pulseTime = 0;
            }
            if (pulseTime > 0.05) {
                pulseTime = 0.05f;
            }
            intensity = pulseTime * canvasWidth;//增大的尺寸
            // centerX must advance by the previous letter's width before picWidth is replaced with
            // this letter's width.
            centerX = centerX + picWidth;
            picWidth =  0.12f * canvasWidth;
            picHeight = picWidth / ((float) bitmapA.getWidth() / bitmapA.getHeight());

            // Each letter is shifted left by one more gap than the one before, so neighbours
            // overlap by one gap. For example, with width 800 (gap 10), bitmapP spans 220 to 300
            // and bitmapA spans 290 to 386.
            c.drawBitmap(bitmapA,
                    null,
                    new RectF(centerX - intensity - gap, bottomY - picHeight - intensity,
                            centerX + picWidth + intensity - gap,
                            bottomY + intensity)
                    , paint);




            if (bitmapR == null ||bitmapR.isRecycled()) {
                bitmapR = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_r.png");
            }
            if (beatIntensity >= 0.4f) {
                triggerTimeR= System.currentTimeMillis();
            }
            pulseTime = 0.015f - ((float) (System.currentTimeMillis() - triggerTimeR) * 1.5F / 1000);
            if (pulseTime < 0) {
                pulseTime = 0;
            }
            if (pulseTime > 0.05) {
                pulseTime = 0.05f;
            }
            intensity = pulseTime * canvasWidth;//增大的尺寸
            centerX = centerX + picWidth;
            picWidth = 0.1f * canvasWidth;
            picHeight = picWidth / ((float) bitmapR.getWidth() / bitmapR.getHeight());

            c.drawBitmap(bitmapR,
                    null,
                    new RectF(centerX - intensity - gap*2, bottomY - picHeight - intensity,
                            centerX + picWidth + intensity - gap*2,
                            bottomY + intensity)
                    , paint);




            if (bitmapT == null ||bitmapT.isRecycled()) {
                bitmapT = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_t.png");
            }
            if (beatIntensity >= 0.45f) {
                triggerTimeT= System.currentTimeMillis();
            }
            pulseTime = 0.015f - ((float) (System.currentTimeMillis() - triggerTimeT) * 1.5F / 1000);
            if (pulseTime < 0) {
                pulseTime = 0;
            }
            if (pulseTime > 0.05) {
                pulseTime = 0.05f;
            }
            intensity = pulseTime * canvasWidth;//增大的尺寸
            centerX = centerX + picWidth;
            picWidth = 0.12f * canvasWidth;
            picHeight = picWidth / ((float) bitmapT.getWidth() / bitmapT.getHeight());

            c.drawBitmap(bitmapT,
                    null,
                    new RectF(centerX - intensity - gap*3, bottomY - picHeight - intensity,
                            centerX + picWidth + intensity - gap*3,
                            bottomY + intensity)
                    , paint);





            if (bitmapY == null || bitmapY.isRecycled()) {
                bitmapY = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_y.png");
            }
            // picWidth still holds bitmapT's width of 0.12 of the canvas, so bitmapY is drawn at
            // that width.
            picHeight = picWidth / ((float) bitmapY.getWidth() / bitmapY.getHeight());

            centerX = centerX + picWidth;
            c.drawBitmap(bitmapY,
                    null,
                    new RectF(centerX - timeIntensity - gap*4, bottomY - picHeight - timeIntensity,
                            centerX + picWidth + timeIntensity - gap*4,
                            bottomY + timeIntensity)
                    , paint);



            // Both horns are 0.15 of the width wide, with their bottom edges on the canvas bottom.
            picWidth = 0.15f * canvasWidth;

            if (bitmapHorn == null ||bitmapHorn.isRecycled()) {
                bitmapHorn = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_horn.png");
            }

            picHeight = picWidth / ((float) bitmapHorn.getWidth() / bitmapHorn.getHeight());
            // The left horn starts at 0.2 of the width plus two gaps. The flipped horn's right
            // edge is at width - x and adds no gap.
            float x = canvasWidth * 0.2f;
            c.drawBitmap(bitmapHorn,
                    null,
                    new RectF(x - timeIntensity + gap*2, canvasHeight - picHeight - timeIntensity,
                            x + picWidth + timeIntensity + gap*2,
                            canvasHeight + timeIntensity)
                    , paint);


            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1,bitmapHorn.getWidth() / 2f, bitmapHorn.getHeight() / 2f);
            // Flipped copy for the right horn, recycled right after it is drawn.
            Bitmap lFBitmap = Bitmap.createBitmap(bitmapHorn, 0, 0, bitmapHorn.getWidth(), bitmapHorn.getHeight(), matrix, true);//生成水平翻转的号角
            c.drawBitmap(lFBitmap,
                    null,
                    new RectF(canvasWidth - x - picWidth - timeIntensity, canvasHeight - picHeight - timeIntensity,
                            canvasWidth - x + timeIntensity,
                            canvasHeight + timeIntensity)
                    , paint);
            lFBitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
