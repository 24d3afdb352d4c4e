/*
 * For each point in the particle list, draws a one-pixel vertical line from the point down to the
 * bottom edge of the canvas. The line uses a gradient that fades from partly opaque at the point
 * to fully transparent at the bottom. Each line's colour is taken from the particle data, and the
 * paint is reused across lines and frames.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.concurrent.CopyOnWriteArrayList;

public class GradientLineRenderer implements ParticleEffect {
    private int[] colors;
    private Paint paint = new Paint();

    public GradientLineRenderer() {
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
        this.paint.setColor(-1);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        if (particles == null) {
            return;
        }
        // particles are stored as (x, y, color) triples in normalized coordinates
        for (int i = 0; i + 2 < particles.size(); i += 3) {
            // X is mapped from -1..1 to 0..1 of the width. Y is flipped, so a value of 1 lands on
            // the top edge.
            float x = (particles.get(i).floatValue() / 2.0f) + 0.5f;
            float y = (0.5f - (particles.get(i + 1).floatValue() / 2.0f)) * 1.0f;
            int alpha = 185;
            // The third value is truncated to an int, and only its red, green and blue channels
            // are kept. Its own alpha is replaced by 185 at the top of the line and 0 at the
            // bottom.
            int colorValue = particles.get(i + 2).intValue();
            int r = Color.red(colorValue);
            int g = Color.green(colorValue);
            int b = Color.blue(colorValue);
            // A new gradient is built for each line because its start and end points depend on the
            // line's position. CLAMP holds the end colours beyond that span.
            LinearGradient linGrad = new LinearGradient(x * canvasWidth, canvasHeight * y, x * canvasWidth, canvasHeight * 1.0f, new int[]{Color.argb(alpha, r, g, b), Color.argb(0, r, g, b)}, null, Shader.TileMode.CLAMP);
            this.paint.setShader(linGrad);
            this.paint.setStrokeWidth(1.0f);
            canvas.drawLine(x * canvasWidth, y * canvasHeight, x * canvasWidth, canvasHeight * 1.0f, this.paint);
        }
    }
}
