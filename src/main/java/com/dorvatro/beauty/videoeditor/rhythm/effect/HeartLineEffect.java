/*
 * Draws a heart inside a frame image, above a heartbeat-style line across the bottom of the
 * canvas. The heart swells briefly on each beat. The line's spikes jump on a beat and flatten out
 * over a fraction of a second, and a louder beat gives taller spikes. Timestamps and the spike
 * scale live in fields between draw calls, and both images are decoded lazily and cached until
 * release.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class HeartLineEffect implements ParticleEffect {

    private Paint paint;
    private long startTime;
    private Bitmap heartBitmap;
    private Bitmap heartFrameBitmap;
    private long lineStartTime;
    /**
     * Spike height at the moment of a beat, as a fraction of canvas height; it is set again on
     * every beat.
     */
    private float lineFactor = 0.025f;

    public HeartLineEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if(heartBitmap != null && !heartBitmap.isRecycled()) {
            heartBitmap.recycle();
            heartBitmap = null;
        }
        if(heartFrameBitmap != null && !heartFrameBitmap.isRecycled()) {
            heartFrameBitmap.recycle();
            heartFrameBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float average, Context context, CopyOnWriteArrayList<Float> barFactors) {
        try {
            if (canvas == null || paint == null) return;
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            if(average >= 0.35f){
                startTime = System.currentTimeMillis();
            }
            // The second check overrides the first, so an average of 0.55 or more gives 0.05/1.5 ≈
            // 0.0333 instead of 0.025.
            if(average >= 0.35f){
                lineStartTime = System.currentTimeMillis();
                lineFactor = 0.025f;
            }
            if(average >= 0.55f){
                lineStartTime = System.currentTimeMillis();
                lineFactor = 0.05f/1.5f;
            }
            float time = System.currentTimeMillis() - startTime;     // 耗时效果
            float x = 1.5f * time / 1000.0f;
            // Heart growth is 0.015 of the width right after a beat and falls to 0 after 10 ms.
            float value = 0.015f - x;
            if (value < 0) {
                value = 0;
            }
            if(value > 0.015f){
                value = 0.015f;
            }
            value = width * value;
            if(heartBitmap == null || heartBitmap.isRecycled()){
                heartBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/h_2_heart.png");
            }
            // The heart spans 0.39..0.61 of the width, centred, and grows by value on each side.
            float barWidth = 0.22f * width;
            float barHeight = barWidth / ((float)heartBitmap.getWidth() / heartBitmap.getHeight());
            float startX = 0.39f * width;
            // Baseline at 0.95 of the height; both images and the line sit on it.
            float y = height - height / 20f;
            canvas.drawBitmap(heartBitmap, null, new RectF(startX - value, y - barHeight - value,
                    startX + barWidth + value, y + value), paint);

            if(heartFrameBitmap == null || heartFrameBitmap.isRecycled()){
                heartFrameBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/h_2_heart_frame.png");
            }
            // The frame is wider than the heart, spanning 0.35..0.65, and is not scaled by the
            // beat.
            float barWidth2 = 0.3f * width;
            float barHeight2 = barWidth2 / ((float) heartFrameBitmap.getWidth() / heartFrameBitmap.getHeight());
            startX = 0.35f * width;
            canvas.drawBitmap(heartFrameBitmap, null, new RectF(startX, y - barHeight2,
                    startX + barWidth2, y), paint);

            // These settings stay on the shared paint for later frames as well.
            paint.setColor(0xFFFD8C88);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);

            time = System.currentTimeMillis() - lineStartTime;     // 耗时效果
            // Spikes shrink by 0.125 of the height per second. With a loud beat and height 1000,
            // value2 is 33.3 px at once, 20.8 px after 100 ms and 0 after about 267 ms. Before any
            // beat lineStartTime is 0, so the line is flat.
            x = 0.125f * time / 1000.0f;
            float value2 = lineFactor - x;
            if (value2 < 0) {
                value2 = 0;
            }
            if(value2 > lineFactor){
                value2 = lineFactor;
            }
            value2 = height * value2;
            Path path = new Path();
            // Each spike group goes up by value2, down by value2, then up and down by half that,
            // and back to the baseline. Three groups sit left of the frame and three right of it.
            path.moveTo(0f, y);
            path.lineTo(width * 0.1f, y);
            path.lineTo(width * 0.11f, y-value2);
            path.lineTo(width * 0.13f, y+value2);
            path.lineTo(width * 0.14f, y-value2/2);
            path.lineTo(width * 0.15f, y+value2/2);
            path.lineTo(width * 0.16f, y);
            path.lineTo(width * 0.2f, y);
            path.lineTo(width * 0.21f, y-value2);
            path.lineTo(width * 0.23f, y+value2);
            path.lineTo(width * 0.24f, y-value2/2);
            path.lineTo(width * 0.25f, y+value2/2);
            path.lineTo(width * 0.26f, y);
            // barWidth2 here equals 0.3 of the width, so this group starts at 0.3.
            path.lineTo(barWidth2, y);
            path.lineTo(width * 0.31f, y-value2);
            path.lineTo(width * 0.33f, y+value2);
            path.lineTo(width * 0.34f, y-value2/2);
            // startX now holds 0.35 of the width, the frame's left edge.
            path.lineTo(startX, y+value2/2);
            path.lineTo(width * 0.36f, y);
            path.lineTo(width * 0.47f, y);
            // moveTo leaves a gap between 0.47 and 0.53 of the width, under the heart.
            path.moveTo(width * 0.53f, y);
            path.lineTo(width * 0.64f, y);
            path.lineTo(width * 0.66f, y-value2);
            path.lineTo(width * 0.67f, y+value2);
            path.lineTo(width * 0.68f, y-value2/2);
            path.lineTo(width * 0.69f, y+value2/2);
            path.lineTo(width * 0.7f, y);
            path.lineTo(width * 0.74f, y);
            path.lineTo(width * 0.76f, y-value2);
            path.lineTo(width * 0.77f, y+value2);
            path.lineTo(width * 0.78f, y-value2/2);
            path.lineTo(width * 0.79f, y+value2/2);
            path.lineTo(width * 0.8f, y);
            path.lineTo(width * 0.84f, y);
            path.lineTo(width * 0.86f, y-value2);
            path.lineTo(width * 0.87f, y+value2);
            path.lineTo(width * 0.88f, y-value2/2);
            path.lineTo(width * 0.89f, y+value2/2);
            path.lineTo(width * 0.9f, y);
            path.lineTo(width, y);
            canvas.drawPath(path, paint);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
