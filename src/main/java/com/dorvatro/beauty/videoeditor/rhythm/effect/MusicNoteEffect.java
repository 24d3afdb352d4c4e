/*
 * Draws a single note image centred near the bottom of the canvas. It jumps 30 percent larger on
 * each beat and shrinks back within 200 ms. The image is decoded once and kept until release.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class MusicNoteEffect implements ParticleEffect {

    private Paint paint;
    private long startTime;
    private Bitmap noteBitmap;

    public MusicNoteEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if(noteBitmap != null && !noteBitmap.isRecycled()) {
            noteBitmap.recycle();
            noteBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float average, Context context, CopyOnWriteArrayList<Float> barFactors) {
        try {
            if (canvas == null || paint == null) return;
            if(average >= 0.35f){
                startTime = System.currentTimeMillis();
            }
            float time = System.currentTimeMillis() - startTime;     // 耗时效果
            float x = 1.5f * time / 1000.0f;
            // The scale falls 1.5 per second from 0.3 and is clamped to 0..0.3.
            float value = 0.3f - x;
            if (value < 0) {
                value = 0;
            }
            if(value > 0.3){
                value = 0.3f;
            }
            // The box is a square of twice barWidth, a quarter of the width, centred horizontally
            // at the height minus that quarter. The image is stretched to fit it whatever its
            // aspect ratio.
            float barWidth = (float)canvas.getWidth() / 8;
            float y = canvas.getHeight() - barWidth * 2;
            float x1 = (float)canvas.getWidth() / 2;
            if(noteBitmap == null || noteBitmap.isRecycled()){
                noteBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/music_x.png");
            }
            // If decoding gave null, nothing is drawn this frame and the next call tries to decode
            // again.
            if(noteBitmap!= null && !noteBitmap.isRecycled()){
                float left = x1 - barWidth;
                float right = x1 + barWidth;
                // Each side moves out by barWidth times value. Width 800 gives a 200 px box that
                // becomes 260 px right after a beat and 230 px after 100 ms.
                float offsetX = (right - left) * value / 2;
                float top = y - barWidth;
                float bottom = y + barWidth;

                canvas.drawBitmap(noteBitmap, null, new RectF(left - offsetX, top - offsetX, right + offsetX, bottom + offsetX), paint);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
