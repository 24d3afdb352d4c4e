/*
 * Draws a circular spectrum: 72 spokes around a centre near the bottom of the canvas, with a
 * centre image drawn over the middle. Each spoke is a stack of one to six blocks, coloured from a
 * four-stop gradient that runs around the circle. The block count comes from ratio weighted by the
 * spoke's angle. For each spoke, draw rotates the canvas to that angle and asks countBars for the
 * block count and interpolateColor for the colour. The centre image is decoded on first use and
 * cached.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class RadialBarEffect implements ParticleEffect {

    private Bitmap xBitmap;
    private Paint paint = new Paint();
    /**
     * With a step of 5 degrees, the loop draws 360/5 = 72 spokes.
     */
    private int step = 5; // 每根条之间的角度
    private int[] colors = new int[]{0xfff82eff, 0xffff4b64, 0xff24ceff, 0xffffe324}; // 按角度插值的颜色

    public RadialBarEffect() {
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(Canvas canvas, float ratio, Context context, CopyOnWriteArrayList<Float> datas) {
        if (canvas == null || paint == null) {
            return;
        }
        // centerY holds the inner radius, w/8, despite its name. The circle's centre is (w/2, h -
        // w/4), one diameter above the bottom edge.
        float centerY = canvas.getWidth() / 8f; // 内圈半径
        float heightMoreOffset = centerY * 2f;
        float startY = canvas.getHeight() - heightMoreOffset;
        float startX = canvas.getWidth() / 2f;
        float barHeight = centerY;

        // stepGap is the truncated arc length of one step at the inner radius. With w = 1080, r is
        // 135 and (int)(2π·135·5/360) = 11 px. That value serves as both the block width and the
        // gap between blocks, and the block height is twice it.
        int stepGap = (int) (2 * Math.PI * centerY * (step / 360f));
        float barWidth = stepGap;
        float margin = 1 * stepGap;


        paint.setColor(0xffffffff);
        for (int i = 0; i < 360; i += step) {
            // Saving and restoring around each rotation keeps every angle measured from zero
            // rather than adding onto the previous spoke's rotation.
            canvas.save();
            canvas.rotate(i, startX, startY);
            paint.setColor(interpolateColor(i));
            int barNumber = countBars(ratio, i);

            // The first block starts at the inner radius. Each later block sits further out by one
            // block height plus one gap.
            float yPos = startY - barHeight;
            for (int j = 0; j < barNumber; j++) {
                float x = startX - barWidth / 2;

                canvas.drawRect(x, yPos - stepGap * 2, x + barWidth, yPos, paint);
                yPos -= margin + stepGap * 2;
            }
            canvas.restore();
        }

        if (xBitmap == null || xBitmap.isRecycled()) {
            xBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/music_x.png");
        }
        if (xBitmap == null || xBitmap.isRecycled()) {
            return;
        }
        // The centre image is a square with side 2*(r + barWidth), so it reaches one bar width
        // past the inner circle.
        float maxWidth = (centerY + barWidth) * 2;
        canvas.drawBitmap(xBitmap, null, new RectF(startX - maxWidth / 2f,
                startY - maxWidth / 2f,
                startX + maxWidth / 2f,
                startY + maxWidth / 2f), paint);
    }

    /**
     * A smaller divisor makes a spoke more sensitive. For the multiples of 5 this loop passes, the
     * divisor is 0.25 at 0–15, 75–115, 165–195, 255–285 and 345–355; 0.5 at 20–30, 150–160,
     * 200–210 and 330–340; 0.75 at 35–45, 135–145, 215–225 and 315–325; and 1 everywhere else. A
     * shared boundary such as 15 goes to the first branch that matches.
     */
    private int countBars(float ratio, int index) {
        float radio;
        if (index >= 0 && index <= 15
                || (index < 360 && index >= 345)
                || (index <= 115 && index >= 75)
                || (index <= 195 && index >= 165)
                || (index <= 285 && index >= 255)) {
            radio = 0.25f;
        } else if ((index >= 15 && index <= 30)
                || (index >= 150 && index <= 165)
                || (index >= 195 && index <= 210)
                || (index >= 330 && index <= 345)) {
            radio = 0.5f;
        } else if ((index >= 30 && index <= 45)
                || (index >= 135 && index <= 150)
                || (index >= 210 && index <= 225)
                || (index >= 315 && index <= 330)) {
            radio = 0.75f;
        } else {
            radio = 1f;
        }
        // For example, ratio 0.1 gives (int)2.4 = 2 blocks where the divisor is 0.25. Where it is
        // 1, the result is (int)0.6 = 0, which is raised to the minimum of 1. Every result is
        // capped at 6.
        int count = (int) (ratio / radio * 6f);
        count = count <= 0 ? 1 : count;
        return count > 6 ? 6 : count;
    }

    /**
     * Each 90-degree quadrant blends linearly from one colour stop to the next, and the last
     * quadrant wraps back to colors[0]. The -1 fallback, read as an ARGB int, is opaque white.
     */
    private int interpolateColor(int index) {
        if (colors == null || colors.length != 4) {
            return -1;
        }

        index %= 360;
        float progress = 0;
        int startColor, endColor;

        if (index >= 0 && index < 90) { // 第一段
            progress = index / 90f;
            startColor = colors[0];
            endColor = colors[1];
        } else if (index >= 90 && index < 180) { // 第二段
            progress = (index - 90) / 90f;
            startColor = colors[1];
            endColor = colors[2];
        } else if (index >= 180 && index < 270) { // 第三段
            progress = (index - 180) / 90f;
            startColor = colors[2];
            endColor = colors[3];
        } else { // 第四段
            progress = (index - 270) / 90f;
            startColor = colors[3];
            endColor = colors[0];
        }

        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        // Channels are blended separately and truncated. Index 45 lies halfway from colors[0] to
        // colors[1]: red 248→255 gives 251, green 46→75 gives 60 and blue 255→100 gives 177.
        int r = (int) (startR + (endR - startR) * progress);
        int g = (int) (startG + (endG - startG) * progress);
        int b = (int) (startB + (endB - startB) * progress);

        return Color.argb(0xff, r, g, b);
    }
}
