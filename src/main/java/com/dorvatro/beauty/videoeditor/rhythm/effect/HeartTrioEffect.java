/*
 * Draws five hearts at the bottom centre of the canvas: one large centre heart, a mirrored pair of
 * medium hearts and a mirrored pair of small ones. Each size has its own beat threshold (0.35,
 * 0.45 or 0.55) and its own timestamp, so louder input makes more of them swell at once. The three
 * source images are decoded lazily and kept until release. Flipped copies are made and recycled on
 * every draw.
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

public class HeartTrioEffect implements ParticleEffect {

    private Paint paint;
    private Bitmap heartBitmap1;
    private Bitmap heartBitmap2;
    private Bitmap heartBitmap3;
    /**
     * Time of the last frame whose average reached that heart's threshold. It is 0 before any such
     * frame, which leaves the heart at its base size.
     */
    private long startTime1;
    private long startTime2;
    private long startTime3;

    public HeartTrioEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if(heartBitmap1 != null && !heartBitmap1.isRecycled()) {
            heartBitmap1.recycle();
            heartBitmap1 = null;
        }
        if(heartBitmap2 != null && !heartBitmap2.isRecycled()) {
            heartBitmap2.recycle();
            heartBitmap2 = null;
        }
        if(heartBitmap3 != null && !heartBitmap3.isRecycled()) {
            heartBitmap3.recycle();
            heartBitmap3 = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float average, Context context, CopyOnWriteArrayList<Float> barFactors) {
        try {
            if (canvas == null || paint == null) return;
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            if(heartBitmap1 == null || heartBitmap1.isRecycled()){
                heartBitmap1 = BitmapDecoder.decodeAsset(context.getResources(), "particle/heart_4_1.png");
            }
            if(average >= 0.35f){
                startTime1 = System.currentTimeMillis();
            }
            float time1 = System.currentTimeMillis() - startTime1;     // 耗时效果
            float x1 = 1.5f * time1 / 1000.0f;
            // Growth starts at 0.03 of the width and falls 1.5 per second, so it lasts 20 ms; the
            // clamps hold it within 0..0.03.
            float value1 = 0.03f - x1;
            if (value1 < 0) {
                value1 = 0;
            }
            if(value1 > 0.05){
                value1 = 0.05f;
            }
            value1 = width * value1;
            // The centre heart is 0.3 of the width wide and nudged left by width/70. For width 700
            // it runs 210 px, from 235 to 445; it is bottom-aligned and grows by value1 on every
            // side.
            float barWidth = 0.3f * width;
            float barHeight = barWidth / ((float)heartBitmap1.getWidth() / heartBitmap1.getHeight());
            float startX1 = 0.35f * width;
            float offset = width / 70f;
            canvas.drawBitmap(heartBitmap1, null, new RectF(startX1 - value1 - offset, height - barHeight - value1,
                    startX1 - offset + barWidth + value1, height + value1), paint);

            if(heartBitmap2 == null || heartBitmap2.isRecycled()){
                heartBitmap2 = BitmapDecoder.decodeAsset(context.getResources(), "particle/heart_4_2.png");
            }
            // The left medium heart ends at 0.4 of the width and the right one starts at 0.6; each
            // is 0.2 wide.
            float startX2 = startX1 + width/20f;
            // A louder frame is needed here than for the centre heart to restart this pulse.
            if(average >= 0.45f){
                startTime2 = System.currentTimeMillis();
            }
            float time2 = System.currentTimeMillis() - startTime2;     // 耗时效果
            float x2 = 1.5f * time2 / 1000.0f;
            float value2 = 0.03f - x2;
            if (value2 < 0) {
                value2 = 0;
            }
            if(value2 > 0.05){
                value2 = 0.05f;
            }
            value2 = width * value2;
            float barWidth2 = 0.2f * width;
            float barHeight2 = barWidth2 / ((float)heartBitmap2.getWidth() / heartBitmap2.getHeight());
            canvas.drawBitmap(heartBitmap2, null, new RectF(startX2  - barWidth2 - value2, height - barHeight2 - value2,
                    startX2 + value2, height + value2), paint);

            Matrix matrix = new Matrix();
            //第一个参数为负数时水平翻转，为1时正常大小;后两个参数为中心点位置
            matrix.postScale(-1f, 1.0f, heartBitmap2.getWidth() / 2f, heartBitmap2.getHeight() / 2f);
            // A flipped copy makes the right medium heart face the left one; it is recycled right
            // after drawing.
            Bitmap copyBitmap = Bitmap.createBitmap(heartBitmap2, 0, 0, heartBitmap2.getWidth(), heartBitmap2.getHeight(), matrix, true);
            float endX2 = width - startX2;
            canvas.drawBitmap(copyBitmap, null, new RectF(endX2 - value2, height - barHeight2 - value2,
                    endX2 + barWidth2 + value2, height + value2), paint);
            copyBitmap.recycle();

            if(heartBitmap3 == null || heartBitmap3.isRecycled()){
                heartBitmap3 = BitmapDecoder.decodeAsset(context.getResources(), "particle/heart_4_3.png");
            }

            // Only frames at 0.55 or more restart the small hearts.
            if(average >= 0.55f){
                startTime3 = System.currentTimeMillis();
            }
            float time3 = System.currentTimeMillis() - startTime3;     // 耗时效果
            float x3 = 1.5f * time3 / 1000.0f;
            float value3 = 0.03f - x3;
            if (value3 < 0) {
                value3 = 0;
            }
            if(value3 > 0.05){
                value3 = 0.05f;
            }
            value3 = width * value3;
            float barWidth3 = 0.1f * width;
            float barHeight3 = barWidth3 / ((float)heartBitmap3.getWidth() / heartBitmap3.getHeight());
            // The small hearts sit just outside the medium ones: the left at 0.1..0.2 of the
            // width, the right at 0.8..0.9.
            float startX3 = startX2 - barWidth2;
            // The top of each small heart sits two-thirds of the medium heart's height above the
            // bottom.
            float y3 = height - barHeight2 * 2f / 3f;
            canvas.drawBitmap(heartBitmap3, null, new RectF(startX3  - barWidth3 - value3, y3 - value3,
                    startX3 + value3, y3 + barHeight3 + value3), paint);

            Matrix matrix3 = new Matrix();
            //第一个参数为负数时水平翻转，为1时正常大小;后两个参数为中心点位置
            matrix3.postScale(-1f, 1.0f, heartBitmap3.getWidth() / 2f, heartBitmap3.getHeight() / 2f);
            Bitmap copyBitmap3 = Bitmap.createBitmap(heartBitmap3, 0, 0, heartBitmap3.getWidth(), heartBitmap3.getHeight(), matrix3, true);
            float endX3 = width - startX3;
            canvas.drawBitmap(copyBitmap3, null, new RectF(endX3 - value3, y3 - value3,
                    endX3 + barWidth3 + value3, y3 + barHeight3 + value3), paint);
            copyBitmap3.recycle();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
