/*
 * Draws a beat-reactive scene: a row of 66 gradient bars near the bottom, the man image standing
 * on that row, and the hand image over the man image's left half. A scale of 0.35 or more counts
 * as a beat and restarts startTime. Both the bar height and the hand's enlargement decay from that
 * moment. The two images are decoded from assets on first use, and again after release has
 * recycled them, so drawing can go on after release.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class ManHandRenderer implements ParticleEffect {
    private int[] gradientColors;
    private Bitmap handBitmap;
    private Bitmap manBitmap = null;
    private Paint paint = new Paint();
    /**
     * Time of the last beat in ms. It stays 0 until the first beat, which makes the elapsed time
     * very large, so the bars start at their shortest and the hand starts unexpanded.
     */
    private long startTime = 0;

    public ManHandRenderer() {
        int[] iArr = new int[5];
        iArr[0] = -98130;
        iArr[1] = -4551229;
        iArr[2] = -8807720;
        iArr[3] = -16598297;
        iArr[4] = -16652944;
        this.gradientColors = iArr;
        this.handBitmap = null;
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-65536);
    }

    @Override
    public void release() {
        // Recycles both images and clears the fields. Draw checks each image for null or recycled
        // before use and decodes it again.
        Bitmap bitmap = this.manBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.manBitmap.recycle();
            this.manBitmap = null;
        }
        Bitmap bitmap2 = this.handBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.handBitmap.recycle();
            this.handBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float scale, Context context, CopyOnWriteArrayList<Float> particles) {
        try {
            if (canvas == null || this.paint == null || context == null) {
                return;
            }
            int canvasHeight = canvas.getHeight();
            int canvasWidth = canvas.getWidth();
            if (scale >= 0.35f) {
                this.startTime = System.currentTimeMillis();
            }
            // l grows by 16 per second from 8 at the beat. The bar height is canvasHeight / l,
            // with l capped at 16. Example: 250 ms after a beat l = 12, so the bars are a twelfth
            // of the height; from 500 ms on they are a sixteenth.
            float l = 8.0f + ((((float) (System.currentTimeMillis() - this.startTime)) * 16.0f) / 1000.0f);
            if (l < 8.0f) {
                l = 8.0f;
            }
            int barCount = 11;
            int lineCount = 6;
            float barsAreaWidth = canvasWidth * 0.8f;
            // Each of the 66 bars advances by barGAP = area / 66, so together the steps span
            // exactly 80% of the width after a 10% margin. Each bar is narrower than its step,
            // which leaves gaps.
            float singleBarWidth = barsAreaWidth / 88;
            float barGAP = barsAreaWidth / 66;
            float defaultBarHeight = canvasHeight / (l > 16.0f ? 16.0f : l);
            // The bars' centre line sits one sixteenth of the height above the bottom edge. The
            // man and hand images stand on the same line.
            float saveH = canvasHeight / 8.0f;
            float starY = canvasHeight - (saveH / 2.0f);
            float startX = canvasWidth * 0.1f;
            int i = 0;
            while (i < lineCount) {
                // startX is not reset between groups, so the six groups follow one another in a
                // single row.
                int j = 0;
                while (j < barCount) {
                    // bars get shorter towards both ends of each group
                    float degree = 1.0f;
                    // The degree falls by 0.15 per step away from the middle bar j = 5. For
                    // example, j = 4 and j = 6 get 0.85, and j = 0 and j = 10 get 0.25.
                    if (j < 5) {
                        degree = 1.0f - (((barCount / 2) - j) * 0.15f);
                    } else if (j != 5) {
                        degree = 1.0f - ((j - (barCount / 2)) * 0.15f);
                    }
                    float halfBarHeight = degree * defaultBarHeight / 2.0f;
                    float x = startX;
                    float y = starY - halfBarHeight;
                    RectF rect = new RectF(x, y, x + singleBarWidth, halfBarHeight + starY);
                    // The gradient runs from the top to the bottom of this bar's rectangle, so it
                    // must be rebuilt for every bar.
                    LinearGradient linGrad = new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, this.gradientColors, null, Shader.TileMode.CLAMP);
                    this.paint.setShader(linGrad);
                    canvas.drawRect(rect, this.paint);
                    startX += barGAP;
                    j++;
                }
                i++;
            }
            if (this.manBitmap == null || this.manBitmap.isRecycled()) {
                this.manBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_man.png");
            }
            float mW = 0.5f * canvasWidth;
            // The height follows the bitmap's aspect ratio, so the image is not stretched when
            // drawn at half the canvas width.
            float aspect = (float) this.manBitmap.getWidth() / this.manBitmap.getHeight();
            float mH = mW / aspect;
            float manX = canvasWidth * 0.25f;
            canvas.drawBitmap(this.manBitmap, null, new RectF(manX, starY - mH, manX + mW, starY), this.paint);
            if (this.handBitmap == null || this.handBitmap.isRecycled()) {
                this.handBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_hand.png");
            }
            // Starts at 0.03 at a beat and drops by 1.5 per second, so it reaches 0 after 20 ms.
            // It is then clamped to 0..0.05.
            float percent = 0.03f - ((((float) (System.currentTimeMillis() - this.startTime)) * 1.5f) / 1000.0f);
            if (percent < 0.0f) {
                percent = 0.0f;
            }
            if (percent > 0.05f) {
                percent = 0.05f;
            }
            // Pixels added on every side of the hand image.
            int expand = (int) (canvasWidth * percent);
            float handBitmapWidth = this.handBitmap.getWidth();
            // The hand image spans from manX to 2 * manX, a quarter of the width, and its height
            // keeps the bitmap's aspect ratio.
            float handHeight = manX / (handBitmapWidth / this.handBitmap.getHeight());
            // With a null paint the hand is drawn with default settings, without the shared
            // paint's flags or shader.
            canvas.drawBitmap(this.handBitmap, null, new RectF(manX - expand, (starY - handHeight) - expand, manX + manX + expand, starY + expand), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
