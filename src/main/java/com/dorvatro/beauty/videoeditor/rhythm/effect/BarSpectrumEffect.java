/*
 * Draws a row of 35 coloured block columns along the bottom of the canvas, with every column's
 * height worked out from the single ratio value scaled by that column's own divisor. Each call
 * redraws the whole row from nothing. Apart from the Paint it reuses, the class keeps no state
 * between frames.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.concurrent.CopyOnWriteArrayList;

public class BarSpectrumEffect implements ParticleEffect {
    private static final int COUNT = 35;
    private static final int MAX_HEIGHT = 10;
    private Paint paint = new Paint();
    private int[] colors = new int[]{0xffff0000, 0xffdd2bdd, 0xff00ff00, 0xff1eeaea, 0xffffffff, 0xffd2d24c};

    @Override
    public void release() {

    }

    @Override
    public void draw(Canvas canvas, float ratio, Context context, CopyOnWriteArrayList<Float> datas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // barWidth is w/53 in whole pixels, and the columns advance by 1.5 barWidths each. With w
        // = 1080, barWidth is 20 and the columns start at x = 10, 40, … 1030, so the last one ends
        // at 1050.
        int barWidth = w / 53; // 每格边长
        int xOffset = barWidth / 2;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(colors[i % colors.length]);
            // Every column gets a base strip half a barWidth tall at the very bottom. It is drawn
            // even when ratio is 0.
            canvas.drawRect(xOffset, h - barWidth / 2f, xOffset + barWidth, h, paint);

            float calHeight;
            // Divisor for each index: 0, 1, 18, 33 and 34 use 0.3; 2, 3, 10–12, 22, 23 and 30–32
            // use 0.6; 4, 5, 28 and 29 use 0.4; 6, 7, 26 and 27 use 0.5; 8, 9, 15, 16, 19, 24 and
            // 25 use 0.7; 13, 14, 20 and 21 use 0.85. Only 17 uses ratio unscaled, because this
            // branch claims 18 first. For example, ratio 0.15 gives 5 blocks in column 0 but only
            // 1 in column 17.
            if (i <= 1 || i >= 33 || i == 18) {
                calHeight = ratio / 0.3f * MAX_HEIGHT;
            } else if (i <= 3 || i >= 30) {
                calHeight = ratio / 0.6f * MAX_HEIGHT;
            } else if (i <= 5 || i >= 28) {
                calHeight = ratio / 0.4f * MAX_HEIGHT;
            } else if (i <= 7 || i >= 26) {
                calHeight = ratio / 0.5f * MAX_HEIGHT;
            } else if (i <= 9 || i >= 24) {
                calHeight = ratio / 0.7f * MAX_HEIGHT;
            } else if (i > 12 && i < 22) {
                if (i <= 14 || i >= 20) {
                    calHeight = ratio / 0.85f * MAX_HEIGHT;
                } else {
                    if (i <= 16 || i > 18) {
                        calHeight = ratio / 0.7f * MAX_HEIGHT;
                    } else {
                        calHeight = ratio * MAX_HEIGHT;
                    }
                }
            } else {
                calHeight = ratio / 0.6f * MAX_HEIGHT;
            }
            // The height is truncated to whole blocks and capped at MAX_HEIGHT, which is 10.
            int realHeight = (int) calHeight > MAX_HEIGHT ? MAX_HEIGHT : (int) calHeight;
            // Blocks begin one barWidth above the base strip. Each spans half a barWidth
            // vertically, and they climb a full barWidth at a time, so half-bar gaps separate
            // them.
            int yfix = h - barWidth * 3 / 2;
            for (int j = 0; j < realHeight; j++) {
                canvas.drawRect(xOffset, yfix + barWidth / 2f, xOffset + barWidth, yfix, paint);
                yfix -= barWidth;
            }
            xOffset += barWidth * 3 / 2;
        }
    }
}
