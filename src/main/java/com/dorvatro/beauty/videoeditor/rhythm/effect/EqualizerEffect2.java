/*
 * Draws 23 bottom-aligned gradient bars whose heights all come from the single average value. The
 * middle bar is the most sensitive, and sensitivity falls off symmetrically toward the edges. No
 * bitmaps are kept, so release has nothing to free.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.concurrent.CopyOnWriteArrayList;

public class EqualizerEffect2 implements ParticleEffect {

    private Paint paint;
    private int[] gradientColors = {0xFFFF7A2A,0XFFFF222A};

    public EqualizerEffect2() {
        paint = new Paint();
    }

    @Override
    public void release() {
    }

    @Override
    public void draw(Canvas canvas, float average, Context context, CopyOnWriteArrayList<Float> barFactors) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The unit is 1/95 of the width. Bars start 3 units in, are 1 unit wide with 3-unit gaps,
        // and the 23rd ends at unit 92, leaving 3 units on each side.
        float barWidth = width / 95f;

        float x = barWidth * 3;
        for (int i = 0; i < 23; i++) {
            // The divisor depends on distance from bar 11: 0.15 at the centre, then 0.3 to 0.9 in
            // steps of 0.15, and bars 0 and 22 are not scaled. Average 0.05 gives amp 3 at the
            // centre and 0 at the edges.
            float normalizedAverageValue = average;
            if(i == 11) {
                normalizedAverageValue /= 0.15f;
            }else if((i >= 9 && i < 11) || (i > 11 && i <= 13)){
                normalizedAverageValue /= 0.3f;
            }else if((i >= 7 && i < 9) || (i <= 15 && i > 13)){
                normalizedAverageValue /= 0.45f;
            }else if((i >= 5 && i < 7) || (i <= 17 && i > 15)){
                normalizedAverageValue /= 0.6f;
            }else if((i >= 3 && i < 5) || (i <= 19 && i > 17)){
                normalizedAverageValue /= 0.75f;
            }else if((i >= 1 && i < 3) || (i <= 21 && i > 19)){
                normalizedAverageValue /= 0.9f;
            }
            // Truncated to whole units and capped at 10, so a bar is at most 10 bar widths tall.
            int amp = (int) (normalizedAverageValue * 10);
            if (amp > 10) {
                amp = 10;
            }

            RectF barRect = new RectF(x, height - amp * barWidth,
                    x + barWidth, height);
            paint.setShader(new LinearGradient(barRect.centerX(), barRect.top,
                    barRect.centerX(), barRect.bottom, gradientColors, null,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(barRect, paint);
            x += barWidth * 4;
        }
    }
}
