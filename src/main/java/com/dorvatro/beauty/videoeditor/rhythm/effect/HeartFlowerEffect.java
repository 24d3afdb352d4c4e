/*
 * Draws a heart that swells briefly on each beat, set between two mirrored flower images that rock
 * back and forth along the bottom of the canvas. Beat and rotation timestamps kept in fields carry
 * the animation from one draw call to the next. The heart and flower bitmaps are decoded lazily
 * and cached until release. Per-frame copies are created and recycled inside draw.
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

public class HeartFlowerEffect implements ParticleEffect {

    private Paint paint;
    /**
     * Time of the last frame with average at or above 0.35; it is 0 before any beat.
     */
    private long startTime;
    private Bitmap heartBitmap;
    private Bitmap flowerBitmap;
    private long rotateStartTime = -1;

    public HeartFlowerEffect() {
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
        if(flowerBitmap != null && !flowerBitmap.isRecycled()) {
            flowerBitmap.recycle();
            flowerBitmap = null;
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
            if(rotateStartTime <= 0){
                rotateStartTime = System.currentTimeMillis();
            }
            float time = System.currentTimeMillis() - startTime;     // 耗时效果
            float x = 1.5f * time / 1000.0f;
            // Growth starts at 0.03 of the width and falls 1.5 per second, reaching 0 after 20 ms;
            // the clamps keep it within 0..0.03. The heart is enlarged by this many pixels on
            // every side.
            float value = 0.03f - x;
            if (value < 0) {
                value = 0;
            }
            if(value > 0.05){
                value = 0.05f;
            }
            value = width * value;
            if(heartBitmap == null || heartBitmap.isRecycled()){
                heartBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/h_1_heart.png");
            }
            // The heart spans 0.375..0.625 of the width, centred, with its bottom lifted by 1/20
            // of the height.
            float barWidth = 0.25f * width;
            float barHeight = barWidth / ((float)heartBitmap.getWidth() / heartBitmap.getHeight());
            float startX = 0.375f * width;
            float y = height - barHeight - height / 20f;
            canvas.drawBitmap(heartBitmap, null, new RectF(startX - value, y - value,
                    startX + barWidth + value, y + barHeight + value), paint);

            if(flowerBitmap == null || flowerBitmap.isRecycled()){
                flowerBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/h_1_flower.png");
            }
            // A blank bitmap the size of the flower receives the rotated flower, so any part
            // turned outside its bounds is cut off.
            Bitmap copyFlowerBitmap = Bitmap.createBitmap(flowerBitmap.getWidth(), flowerBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas flowerCanvas = new Canvas(copyFlowerBitmap);
            Matrix matrix = new Matrix();
            time = System.currentTimeMillis() - rotateStartTime;     // 耗时效果
            // Triangle wave with a 2 s period: 0 to 20 degrees over the first second and back over
            // the next. At 1.5 s the angle is 20 * 0.5 = 10.
            x = (time / 1000.0f)%2;
            float a = 20f;
            float angle = 0f;
            if(x>=0 && x<=1f){
                angle = a * x;
            }else{
                angle = a * (2 - x);
            }
            // The pivot lies outside the image, 1.4 widths to the right and half a width down, so
            // the flower sweeps around that point rather than spinning in place.
            matrix.postRotate(-angle, copyFlowerBitmap.getWidth() * 1.4f, copyFlowerBitmap.getWidth() * 0.5f); //作用就是确定当前 的图片中旋转的中心。
            flowerCanvas.drawBitmap(flowerBitmap,matrix, paint);

            float barWidth2 = barWidth;
            float barHeight2 = barWidth2 / ((float)flowerBitmap.getWidth() / flowerBitmap.getHeight());
            // The left flower spans 0.25..0.5 of the width, bottom-aligned.
            startX = barWidth;
            canvas.drawBitmap(copyFlowerBitmap, null, new RectF(startX, height - barHeight2 ,startX + barWidth2, height), paint);

            Matrix matrix2 = new Matrix();
            //第一个参数为负数时水平翻转，为1时正常大小;后两个参数为中心点位置
            matrix2.postScale(-1f, 1.0f, copyFlowerBitmap.getWidth() / 2f, copyFlowerBitmap.getHeight() / 2f);
            Bitmap copyBitmap = Bitmap.createBitmap(copyFlowerBitmap, 0, 0, copyFlowerBitmap.getWidth(), copyFlowerBitmap.getHeight(), matrix2, true);
            // Mirror of startX, so the flipped copy spans 0.5..0.75 and meets the left flower at
            // the centre.
            float endX = width - startX;
            canvas.drawBitmap(copyBitmap, null, new RectF(endX - barWidth2, height - barHeight2 ,
                                endX, height), null);
            // Both per-frame bitmaps are recycled on every call; the cached originals are kept.
            copyFlowerBitmap.recycle();
            copyBitmap.recycle();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
