/*
 * Draws a row of 21 rounded vertical bars in the lower part of the canvas. Their heights follow
 * the scale value passed to draw, and bars nearer the middle react more strongly. The constructor
 * fixes a five-colour palette and the paint flags. Each draw call recomputes all geometry from the
 * canvas size and cycles through the palette, so nothing carries over between frames.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.concurrent.CopyOnWriteArrayList;

public class BarGraphRenderer implements ParticleEffect {
    private int[] colors;
    private Paint paint = new Paint();

    public BarGraphRenderer() {
        int[] iArr = new int[5];
        iArr[0] = -570485133;
        iArr[1] = -570430703;
        iArr[2] = -572630785;
        iArr[3] = -583219457;
        iArr[4] = -580656273;
        this.colors = iArr;
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void release() {
    }

    @Override
    public void draw(Canvas canvas, float scale, Context context, CopyOnWriteArrayList<Float> particles) {
        int maxBarCount = 21;
        int canvasW = canvas.getWidth();
        int canvasH = canvas.getHeight();
        this.paint.setColor(-1);
        this.paint.setShader(null);
        this.paint.setStrokeWidth(0.0f);
        // The width is split into 73 bar widths: 6 of margin, then 21 bars that each advance 3
        // widths (one bar plus two of gap). The last bar ends at 67 widths, which leaves 6 on the
        // right.
        float barWidth = (float) canvasW / 73;
        float startX = barWidth * 6;
        int k = 0;
        while (k < maxBarCount) {
            // The degree divides the scale, so a smaller degree gives a taller bar. It falls from
            // 1.0 at k = 0 to 0.15 at the middle bar k = 10. Example: scale 0.06 gives the middle
            // bar 0.06 / 0.15 * 10 = 4 widths, but bar 0 only 0.6, which is raised to 1.
            float degree = 1.0f;
            if (k == 10) {
                degree = 0.15f;
            } else if ((k >= 8 && k < 10) || (k > 10 && k <= 12)) {
                degree = 0.3f;
            } else if ((k >= 6 && k < 8) || (k > 12 && k <= 14)) {
                degree = 0.45f;
            } else if ((k >= 4 && k < 6) || (k > 14 && k <= 16)) {
                degree = 0.6f;
            } else if ((k >= 2 && k < 4) || (k > 16 && k <= 18)) {
                degree = 0.75f;
            } else if ((k >= 1 && k < 2) || k > 18) {
                degree = 0.9f;
            }
            // bar height in units of the bar width, between 1 and 10
            int barLevel = (int) (scale / degree * 10);
            if (barLevel > 10) {
                barLevel = 10;
            }
            if (barLevel < 1) {
                barLevel = 1;
            }
            // Bars are centred 7 widths above the bottom edge, so even a 10-width bar ends 2
            // widths above it.
            float centerY = canvasH - 7.0f * barWidth;
            float halfHeight = barLevel * barWidth / 2.0f;
            float L = startX;
            float T = centerY - halfHeight;
            float R = L + barWidth;
            float B = centerY + halfHeight;
            RectF rect = new RectF(L, T, R, B);
            this.paint.setColor(this.colors[k % this.colors.length]);
            // A corner radius of half the bar width rounds both ends into semicircles.
            canvas.drawRoundRect(rect, barWidth / 2.0f, barWidth / 2.0f, this.paint);
            startX += 3.0f * barWidth;
            k++;
        }
    }
}
