/*
 * Draws a cake at the bottom of the canvas with star and lz images placed relative to the cake's
 * height. Each decoration group briefly grows when the fraction argument reaches its threshold.
 * Three timestamps record the last frame at or above 0.35, 0.45 and 0.55, and each drives its own
 * offset, so higher fractions make more pieces pulse. Bitmaps are decoded from assets on first use
 * and reused until release recycles them.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class CakeDecorRenderer implements ParticleEffect {

    private Paint paint;

    private Bitmap cakeBitmap;

    /**
     * Each timestamp starts at 0, so before its threshold is reached the elapsed time is large and
     * its offset stays 0.
     */
    private long firstStartTime;
    private long secondStartTime;
    private long thirdStartTime;

    private Bitmap star1Bitmap;
    private Bitmap star2Bitmap;
    private Bitmap star3Bitmap;
    private Bitmap lzBitmap;

    public CakeDecorRenderer() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        // Each bitmap is nulled after recycling, so the next draw decodes it again from assets.
        if(cakeBitmap != null && !cakeBitmap.isRecycled()){
            cakeBitmap.recycle();
            cakeBitmap = null;
        }
        if(star1Bitmap != null && !star1Bitmap.isRecycled()){
            star1Bitmap.recycle();
            star1Bitmap = null;
        }
        if(star2Bitmap != null && !star2Bitmap.isRecycled()){
            star2Bitmap.recycle();
            star2Bitmap = null;
        }
        if(star3Bitmap != null && !star3Bitmap.isRecycled()){
            star3Bitmap.recycle();
            star3Bitmap = null;
        }
        if(lzBitmap != null && !lzBitmap.isRecycled()){
            lzBitmap.recycle();
            lzBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float fraction, Context context, CopyOnWriteArrayList<Float> amplitudes) {
        try {
            if (canvas != null && paint != null) {
                // The thresholds nest: fraction 0.5 refreshes the first and second times but not
                // the third.
                if (fraction >= 0.35f) {
                    firstStartTime = System.currentTimeMillis();
                }
                if (fraction >= 0.45f) {
                    secondStartTime = System.currentTimeMillis();
                }
                if (fraction >= 0.55f) {
                    thirdStartTime = System.currentTimeMillis();
                }

                int height = canvas.getHeight();
                int width = canvas.getWidth();

                if (cakeBitmap == null || cakeBitmap.isRecycled()) {
                    cakeBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/c_cake.png");
                }
                float cakeWidth = width * 0.5f;
                // The height keeps the bitmap's aspect ratio at half the canvas width. For
                // example, width 1000 and a 400x300 bitmap give cakeWidth 500 and cakeHeight 375.
                float cakeHeight = cakeWidth / ((float) cakeBitmap.getWidth() / (float) cakeBitmap.getHeight());
                // The offset is 0.015 at the start time and reaches 0 after 10 ms, clamped to the
                // range 0 to 0.015. At width 1000 that is at most 15 px.
                float offsetFraction = 0.015f - 1.5f * (System.currentTimeMillis() - firstStartTime) / 1000.0f;
                if (offsetFraction < 0) {
                    offsetFraction = 0;
                }
                offsetFraction = offsetFraction > 0.015f ? 0.015f : offsetFraction;
                float off = offsetFraction * width;

                if (star2Bitmap == null || star2Bitmap.isRecycled()) {
                    star2Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/c_cake_star2.png");
                }
                float starWidth = width * 0.1f;
                float starHeight = starWidth / ((float) star2Bitmap.getWidth() / (float) star2Bitmap.getHeight());
                // Star2 is centred at 0.52 of the width, with its bottom 16/20 of cakeHeight above
                // the canvas bottom (300 px in the example). It grows sideways by off and upward
                // by 2*off. It is drawn before the cake, so the cake covers any overlap.
                canvas.drawBitmap(star2Bitmap, null, new RectF(width * 0.52f - starWidth / 2.0f - off, height - cakeHeight * 16.0f / 20.0f - starHeight - 2 * off, width * 0.52f + starWidth / 2.0f + off, height - cakeHeight * 16.0f / 20.0f), paint);

                // The rectangle spans x from 0.25w to 0.3w + cakeWidth, which is 0.55w wide, while
                // its height comes from cakeWidth = 0.5w.
                canvas.drawBitmap(cakeBitmap, null, new RectF(width * 0.25f, height - cakeHeight, width * 0.3f + cakeWidth, height), paint);

                // The second offset drives star1 and star3.
                offsetFraction = 0.015f - 1.5f * (System.currentTimeMillis() - secondStartTime) / 1000.0f;
                if (offsetFraction < 0) {
                    offsetFraction = 0;
                }
                offsetFraction = offsetFraction > 0.015f ? 0.015f : offsetFraction;
                off = offsetFraction * width;
                if (star1Bitmap == null || star1Bitmap.isRecycled()) {
                    star1Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/c_cake_star1.png");
                }
                starWidth = width * 0.1f;
                starHeight = starWidth / ((float) star1Bitmap.getWidth() / (float) star1Bitmap.getHeight());
                // Star1 keeps its right edge at 0.42w and its bottom 17/20 of cakeHeight up, so it
                // grows leftward and upward by 2*off.
                canvas.drawBitmap(star1Bitmap, null, new RectF(width * 0.42f - starWidth - 2 * off, height - cakeHeight * 17.0f / 20.0f - starHeight - 2 * off, width * 0.42f, height - cakeHeight * 17.0f / 20.0f), paint);

                if (star3Bitmap == null || star3Bitmap.isRecycled()) {
                    star3Bitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/c_cake_star3.png");
                }
                starWidth = width * 0.1f;
                starHeight = starWidth / ((float) star3Bitmap.getWidth() / (float) star3Bitmap.getHeight());
                // Star3 keeps its left edge at 0.63w and its bottom 16.5/20 of cakeHeight up, so
                // it grows rightward and upward by 2*off.
                canvas.drawBitmap(star3Bitmap, null, new RectF(width * 0.63f, height - cakeHeight * 16.5f / 20.0f - starHeight - 2 * off, width * 0.63f + starWidth + 2 * off, height - cakeHeight * 16.5f / 20.0f), paint);

                // The third offset drives only the lz image.
                offsetFraction = 0.015f - 1.5f * (System.currentTimeMillis() - thirdStartTime) / 1000.0f;
                if (offsetFraction < 0) {
                    offsetFraction = 0;
                }
                offsetFraction = offsetFraction > 0.015f ? 0.015f : offsetFraction;
                off = offsetFraction * width;
                if (lzBitmap == null || lzBitmap.isRecycled()) {
                    lzBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/c_cake_lz.png");
                }
                float lzWidth = cakeWidth * 0.5f;
                float lzHeight = lzWidth / ((float) lzBitmap.getWidth() / (float) lzBitmap.getHeight());
                // Spans 0.4w to 0.65w, which matches lzWidth of half the cake width (0.25w). Its
                // bottom sits 17/20 of cakeHeight up, and it grows by off on each side and by
                // 2*off upward.
                canvas.drawBitmap(lzBitmap, null, new RectF(width * 0.4f - off, height - cakeHeight * 17.0f / 20.0f - lzHeight - 2 * off, width * 0.65f + off, height - cakeHeight * 17.0f / 20.0f), paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
