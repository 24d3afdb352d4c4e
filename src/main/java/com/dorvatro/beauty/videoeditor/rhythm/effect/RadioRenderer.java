/*
 * Draws three copies of an image along the bottom edge: two side by side that meet at the centre,
 * and a third centred over them. Each copy briefly enlarges after a loud enough scale value. Two
 * timestamps record the latest beat (scale at least 0.35) and the latest stronger hit (at least
 * 0.45); a scale of 0.45 or more refreshes both. The image is decoded on first use and again after
 * release has recycled it.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class RadioRenderer implements ParticleEffect {
    private Bitmap radioBitmap = null;
    private Paint paint = new Paint();
    /**
     * Both times start at 0, so before the first hit the elapsed time is large and both
     * enlargements are 0.
     */
    private long lastBeatTime = 0;
    private long lastSnareTime = 0;

    public RadioRenderer() {
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        Bitmap bitmap = this.radioBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.radioBitmap.recycle();
        this.radioBitmap = null;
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
                this.lastBeatTime = System.currentTimeMillis();
            }
            if (scale >= 0.45f) {
                this.lastSnareTime = System.currentTimeMillis();
            }
            // Fraction of the width to grow by: 0.03 at a hit, falling by 1.5 per second to reach
            // 0 after 20 ms. Example: 10 ms after a beat it is 0.03 - 0.015 = 0.015, so on a 1000
            // px canvas each side grows by 15 px.
            float percent = 0.03f - ((((float) (System.currentTimeMillis() - this.lastBeatTime)) * 1.5f) / 1000.0f);
            if (percent < 0.0f) {
                percent = 0.0f;
            }
            if (percent > 0.05f) {
                percent = 0.05f;
            }
            float width = canvasWidth;
            float expand = percent * width;
            float snare = 0.03f - ((((float) (System.currentTimeMillis() - this.lastSnareTime)) * 1.5f) / 1000.0f);
            if (snare < 0.0f) {
                snare = 0.0f;
            }
            if (snare > 0.05f) {
                snare = 0.05f;
            }
            float snare2 = snare * width;
            if (this.radioBitmap == null || this.radioBitmap.isRecycled()) {
                this.radioBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_radio.png");
            }
            // Each copy is 30% of the width wide, and its height keeps the bitmap's aspect ratio.
            float w = 0.3f * width;
            float aspect = (float) this.radioBitmap.getWidth() / this.radioBitmap.getHeight();
            float h = w / aspect;
            // The side copies are drawn at alpha 200, so the centre copy, drawn after them at full
            // alpha, lies over them.
            this.paint.setAlpha(200);
            float centerX = width / 2.0f;
            // The left copy spans centerX - w to centerX, and the next line's copy spans centerX
            // to centerX + w. Both rest on the bottom edge and grow by expand on every side.
            canvas.drawBitmap(this.radioBitmap, null, new RectF((centerX - w) - expand, (canvasHeight - h) - expand, centerX + expand, canvasHeight + expand), this.paint);
            canvas.drawBitmap(this.radioBitmap, null, new RectF(centerX - expand, (canvasHeight - h) - expand, centerX + w + expand, canvasHeight + expand), this.paint);
            // The alpha is reset to 255 because the paint is kept across frames.
            this.paint.setAlpha(255);
            // The centre copy grows by the stronger-hit amount instead of the beat amount.
            canvas.drawBitmap(this.radioBitmap, null, new RectF(centerX - (w / 2.0f) - snare2, (canvasHeight - h) - snare2, (w / 2.0f) + centerX + snare2, canvasHeight + snare2), this.paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
