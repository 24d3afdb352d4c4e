/*
 * Draws one frame of a blue flag overlay on each call. The frame has a flag across the top, a box
 * in each bottom corner (the right one mirrored), a light band tinted blue in alternate seconds,
 * and a word image spinning at the bottom centre. The flag and boxes grow outward while the
 * fraction argument is at or above 0.35. Bitmaps are decoded from assets on first use and reused
 * until release recycles them.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class BlueFlagRenderer implements ParticleEffect {

    /**
     * Set to the current time on every frame whose fraction is at least 0.35, and the enlargement
     * fades from this time. It starts at 0, so until then the elapsed time is large and the
     * enlargement is 0.
     */
    private long boxStartTime;

    private Paint paint;

    private Bitmap flagBitmap;
    private Bitmap boxBitmap;
    private Bitmap lightBitmap;
    private Bitmap wordBitmap;

    /**
     * Set on the first draw and not reset by release. The light blink and the word rotation are
     * timed from it.
     */
    private long baseTime = -1;

    public BlueFlagRenderer() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        // Each bitmap is nulled after recycling, so a later draw decodes it again and the same
        // instance can be drawn after release.
        if(boxBitmap != null && !boxBitmap.isRecycled()){
            boxBitmap.recycle();
            boxBitmap = null;
        }
        if(lightBitmap != null && !lightBitmap.isRecycled()){
            lightBitmap.recycle();
            lightBitmap = null;
        }
        if(flagBitmap != null && !flagBitmap.isRecycled()){
            flagBitmap.recycle();
            flagBitmap = null;
        }
        if(wordBitmap != null && !wordBitmap.isRecycled()){
            wordBitmap.recycle();
            wordBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float fraction, Context context, CopyOnWriteArrayList<Float> amplitudes) {
        // Any failure, such as an asset that will not decode, ends this frame early with only the
        // parts drawn so far.
        try{
            if(canvas != null && paint != null) {
                if(fraction >= 0.35f) {
                    boxStartTime = System.currentTimeMillis();
                }
                if(baseTime <= 0){
                    baseTime = System.currentTimeMillis();
                }

                int height = canvas.getHeight();
                int width = canvas.getWidth();

                // The enlargement as a fraction of width is 0.03 at boxStartTime and falls 1.5 per
                // second, reaching 0 after 20 ms. So it holds at 0.03 only while frames keep
                // fraction at or above 0.35. At width 1080 that is about 32 px on each side.
                float offsetFraction = 0.03f - 1.5f * (System.currentTimeMillis() - boxStartTime) / 1000.0f;
                if(offsetFraction < 0) {
                    offsetFraction = 0;
                }
                offsetFraction = offsetFraction > 0.05f? 0.05f : offsetFraction;
                float off = offsetFraction * width;

                if(flagBitmap == null || flagBitmap.isRecycled()){
                    flagBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/bl_flag.png");
                }
                // The height keeps the bitmap's aspect ratio at full canvas width: a 720x360 flag
                // on a 1080-wide canvas is drawn 540 tall.
                float flagHeight = width / ((float)flagBitmap.getWidth() / (float)flagBitmap.getHeight());
                canvas.drawBitmap(flagBitmap, null, new RectF(-off, -off, width + off,flagHeight + off), null);

                if(boxBitmap == null || boxBitmap.isRecycled()){
                    boxBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/bl_box.png");
                }
                float boxWidth = width * 0.15f;
                float boxHeight = boxWidth / ((float)boxBitmap.getWidth() / (float)boxBitmap.getHeight());
                canvas.drawBitmap(boxBitmap, null, new RectF(-off, height - boxHeight - off, boxWidth + off, height + off), null);

                // Flips the image horizontally about its centre for the right-hand box. A new
                // bitmap is created and recycled on every frame.
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1, boxBitmap.getWidth() / 2f, boxBitmap.getHeight() / 2f);
                //创建新的bitmap
                Bitmap mirror = Bitmap.createBitmap(boxBitmap, 0, 0, boxBitmap.getWidth(), boxBitmap.getHeight(), matrix, true);
                canvas.drawBitmap(mirror, null, new RectF(width - boxWidth - off, height - boxHeight - off, width + off, height + off), paint);
                mirror.recycle();

                if(lightBitmap == null || lightBitmap.isRecycled()){
                    lightBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/bl_light.png");
                }
                // Counts whole seconds since baseTime. Even seconds multiply the light by blue,
                // and odd seconds draw it untinted.
                int tSecond = (int)(((System.currentTimeMillis() - baseTime) / 1000.0f / 1));
                if(tSecond % 2 == 0) {
                    paint.setColorFilter(new PorterDuffColorFilter(0xFF4149EC, PorterDuff.Mode.MULTIPLY));
                }
                float lightHeight = width / ((float)lightBitmap.getWidth() / (float)lightBitmap.getHeight());
                canvas.drawBitmap(lightBitmap, null, new RectF(0, 0, width, lightHeight), paint);
                // Cleared so the word image below is drawn without the tint.
                paint.setColorFilter(null);

                if(wordBitmap == null || wordBitmap.isRecycled()){
                    wordBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/bl_word.png");
                }
                float wordWidth = width * 0.5f;
                float wordHeight = wordWidth / ((float)wordBitmap.getWidth() / (float)wordBitmap.getHeight());
                // Turns at 45 degrees per second, so one full turn takes 8 s. At 2 s the word is
                // turned 90 degrees counterclockwise about its own centre, which is (0.5w, height
                // - wordHeight/2).
                float degree = ((System.currentTimeMillis() - baseTime) / 1000.0f * 45.0f) % 360;
                // save and restore keep the rotation from carrying into later draws on the same
                // canvas.
                canvas.save();
                canvas.rotate(-degree, width / 2.0f, height - wordHeight / 2.0f);
                canvas.drawBitmap(wordBitmap, null, new RectF(width * 0.25f, height - wordHeight, width * 0.25f + wordWidth, height), paint);
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
