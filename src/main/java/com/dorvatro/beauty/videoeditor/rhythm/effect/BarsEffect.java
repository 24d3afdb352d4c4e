/*
 * Draws a music-reactive overlay along the bottom of the canvas: two mirrored banks of dashed
 * gradient bars, and an image that swings back and forth about the bottom centre. The bar height
 * jumps on each beat and then shrinks. Each draw call measures the clock against timestamps kept
 * in fields, so the animation advances only as draw is called frame by frame. The swinging image
 * is decoded on first use and cached until release frees it.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class BarsEffect implements ParticleEffect {

    private Paint paint;
    /**
     * Three gradient stops, laid along each bar from its top end to its bottom end.
     */
    private int[] gradientColors = {0xFFFDF200,0XFFFE8900,0Xffff0000};
    /**
     * Relative height of each bar in 0..1; 24 entries, so the bank shows 24 bars, each scaled by
     * the beat factor.
     */
    private float[] barHeights = {0.1f, 0.3f, 0.4f, 0.5f, 0.3f,
                                        0.4f, 0.5f, 0.6f, 0.7f, 0.5f,
                                        0.9f, 1.0f, 0.6f, 0.7f, 0.3f,
                                        0.4f, 0.5f, 0.3f, 0.4f, 0.1f,
                                        0.3f, 0.5f, 0.4f, 0.1f,};
    /**
     * Clock time of the latest frame whose average reached 0.35; it stays 0 until then, which
     * starts the bars at their minimum factor.
     */
    private long beatStartTime;
    /**
     * -1 means not started; the first draw stores the current time as the zero point of the swing.
     */
    private long rotateStartTime = -1;
    private Bitmap flowerBitmap;

    public BarsEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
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
            // A frame at or above 0.35 restarts the decay, so sustained loud input keeps the bars
            // at full height.
            if(average >= 0.35f){
                beatStartTime = System.currentTimeMillis();
            }
            if(rotateStartTime <= 0){
                rotateStartTime = System.currentTimeMillis();
            }
            float time = System.currentTimeMillis() - beatStartTime;     // 耗时效果
            float x = 1.5f * time / 1000.0f;
            // The factor falls 1.5 per second after a beat and is clamped to 0.6..1. 100 ms after
            // a beat it is 1 - 0.15 = 0.85, and from about 267 ms on it stays at 0.6.
            float barHeightFactor = 1.0f - x;
            float barHeightFactorMin = 0.6f;
            float barHeightFactorMax = 1.0f;
            if (barHeightFactor < barHeightFactorMin) {
                barHeightFactor = barHeightFactorMin;
            }
            if(barHeightFactor > barHeightFactorMax){
                barHeightFactor = barHeightFactorMax;
            }
            // 中间高低频总宽度
            float barBitmapWidth = width * 0.3f;
            // The bank is 0.3 of the canvas width wide and 0.18 of it high. For width 1000 that is
            // a 300 x 180 bitmap, which is rebuilt every frame and recycled below.
            float barBitmapHeight = barBitmapWidth / 2 * 1.2f;
            Bitmap barBitmap = Bitmap.createBitmap((int) barBitmapWidth, (int) barBitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas barCanvas = new Canvas(barBitmap);
            int factorCount = barHeights.length;
            // Each bar and each gap take one barWidth, so 24 bars fill 48 slots: 6.25 px each in
            // the 300 px example.
            float barWidth = barBitmap.getWidth() / (factorCount * 2f);
            // Bars are centred vertically on this line and grow up and down by equal amounts.
            float barOffset = (barBitmap.getHeight() / 2f);

            paint.setStrokeWidth(barWidth);
            float minBarHeight = 0;
            float maxBarHeight = barHeightFactor * barBitmap.getHeight();

            // Dash and gap are each 1/30 of the bitmap height. The effect is cleared after the
            // loop because the same paint is then used to draw bitmaps.
            float dashLineLen = barBitmap.getHeight()/30f;
            paint.setPathEffect(new DashPathEffect(new float[]{dashLineLen, dashLineLen}, 0));
            // The first bar centre sits half a bar in, and each later one advances by one bar plus
            // one gap.
            float barX = barWidth / 2f;

            for (float height1 : barHeights) {
                // A new shader per bar maps the gradient exactly onto that bar's span, so short
                // and tall bars both show all three stops.
                paint.setShader(new LinearGradient(barX,barOffset - height1 * (maxBarHeight - minBarHeight) / 2f
                        ,barX,barOffset + height1 * (maxBarHeight - minBarHeight) / 2f,gradientColors,null, Shader.TileMode.CLAMP));
                // Line length is height1 times maxBarHeight; with factor 1 and a 180 px bitmap,
                // the tallest entry 1.0 spans the whole bitmap height.
                barCanvas.drawLine(barX, barOffset - height1 * (maxBarHeight - minBarHeight) / 2f, barX, barOffset + height1 * (maxBarHeight - minBarHeight) / 2f, paint);

                barX += barWidth * 2f;
            }
            paint.setPathEffect(null);

            float startX = width * 0.1f;
            float barOriginTop = height;
            // The left bank occupies 0.1..0.4 of the width, bottom-aligned to the canvas.
            canvas.drawBitmap(barBitmap, null, new RectF(startX, barOriginTop - barBitmap.getHeight(), width * 0.4f,
                            barOriginTop), paint);
            Matrix matrix = new Matrix();
            //第一个参数为负数时水平翻转，为1时正常大小;后两个参数为中心点位置
            matrix.postScale(-1f, 1.0f, barBitmap.getWidth() / 2f, barBitmap.getHeight() / 2f);
            // A mirrored copy is drawn at 0.6..0.9 so the two banks are symmetric about the
            // centre; both temporary bitmaps are recycled after drawing.
            Bitmap copyBitmap = Bitmap.createBitmap(barBitmap, 0, 0, barBitmap.getWidth(), barBitmap.getHeight(), matrix, true);
            canvas.drawBitmap(copyBitmap, null, new RectF(width * 0.6f, barOriginTop - barBitmap.getHeight(), width * 0.9f, barOriginTop), null);
            copyBitmap.recycle();
            barBitmap.recycle();

            //五角星
            if(flowerBitmap == null || flowerBitmap.isRecycled()){
                // Decoded once and kept until release, or decoded again if it was recycled.
                flowerBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/h_five_1.png");
            }
            float flowerWidth = barBitmapWidth;
            // Height follows the image's aspect ratio at the bank width.
            float flowerHeight = flowerWidth / (flowerBitmap.getWidth() / (float)flowerBitmap.getHeight());
            time = (System.currentTimeMillis() - rotateStartTime)/1000f;
            // Triangle wave with a 4 s period: the angle goes from -20 to 20 degrees over 0..2 s
            // and back to -20 over 2..4 s. At 3 s it is 60 - 60 = 0.
            float curtime = time % 4;
            float angle;
            if(curtime >= 0 && curtime <= 2){
                angle = 10 * 2 * curtime - 20;
            }else{
                angle = 60 - 10 * 2 * curtime;
            }
            canvas.save();  //保存一次Canvas
            // The pivot is the bottom centre of the canvas, so the image swings like a pendulum;
            // save and restore keep the rotation off any later drawing.
            canvas.rotate(angle ,canvas.getWidth()/2f, canvas.getHeight());
            canvas.drawBitmap(flowerBitmap, null, new RectF(canvas.getWidth()*0.35f, canvas.getHeight() - flowerHeight , canvas.getWidth()*0.35f + flowerWidth, canvas.getHeight()), paint);
            canvas.restore();   //恢复一次Canvas
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
