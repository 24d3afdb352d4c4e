/*
 * Draws a vertical column of ten small dots rising from each point in the particle list, with each
 * dot swaying sideways on a half-second cycle. The clock and the dot radius are both fixed on the
 * first draw that has a context. Each dot's sideways shift is its entry in a fixed per-row offset
 * table plus a term that grows with the time inside the current cycle.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.concurrent.CopyOnWriteArrayList;

public class CircleDotRenderer implements ParticleEffect {
    /**
     * Starting horizontal shift, in pixels, for each of the ten dots in a column, indexed by dot
     * row.
     */
    private float[] offsets;
    private Paint paint = new Paint();
    private float radius = -1.0f;
    private long startTime = -1;

    public CircleDotRenderer() {
        float[] fArr = new float[10];
        fArr[0] = 0.0f;
        fArr[1] = 5.0f;
        fArr[2] = 2.0f;
        fArr[3] = -3.0f;
        fArr[4] = 0.0f;
        fArr[5] = -5.0f;
        fArr[6] = -3.0f;
        fArr[7] = 3.0f;
        fArr[8] = -3.0f;
        fArr[9] = 4.0f;
        this.offsets = fArr;
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void release() {
    }

    @Override
    public void draw(Canvas canvas, float scale, Context context, CopyOnWriteArrayList<Float> particles) {
        if (context == null) {
            return;
        }
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        if (this.radius == -1.0f) {
            this.radius = 2.0f;
        }
        this.paint.setColor(-1);
        if (this.startTime == -1) {
            this.startTime = System.currentTimeMillis();
        }
        // Milliseconds since the first draw, wrapped to 0..499, so the sway restarts every half
        // second.
        int t = ((int) (System.currentTimeMillis() - this.startTime)) % 500;
        if (particles == null) {
            return;
        }
        // The list is read in steps of three. A trailing group of one or two values is skipped,
        // because i + 2 must be a valid index.
        for (int i = 0; i + 2 < particles.size(); i += 3) {
            // Maps x from -1..1 onto 0..1 of the width. Maps y from 1..-1 onto 0..1 of the height,
            // so a positive y lies toward the top.
            float x = (particles.get(i).floatValue() / 2.0f) + 0.5f;
            float y = (0.5f - (particles.get(i + 1).floatValue() / 2.0f)) * 1.0f;
            float top = particles.get(i + 2).floatValue();
            for (int j = 0; j < 10; j++) {
                // The shift grows by 0.024 px per ms, which adds up to about 12 px by the end of a
                // cycle.
                float offset = this.offsets[j % this.offsets.length] + (0.024f * t);
                // reflect the horizontal wobble back into the range [-3, 3]
                if (offset > 3.0f) {
                    // Example: an offset of 4.2 is reflected to 3 - 1.2 = 1.8.
                    float offset2 = 3.0f - (offset - 3.0f);
                    offset = offset2;
                }
                if (offset < -3.0f) {
                    // Example: an offset of -3.6 is reflected to -3 + 0.6 = -2.4.
                    float offset3 = -3.0f - offset;
                    offset = (-3.0f) + offset3;
                }
                float cx = (canvasWidth * x) + offset;
                // Each dot sits 8 radii (16 px with the radius of 2) above the one before it. The
                // whole column is lifted by half of the triple's third value.
                float cy = ((canvasHeight * y) - ((this.radius * 8.0f) * j)) - (top / 2.0f);
                canvas.drawCircle(cx, cy, this.radius, this.paint);
            }
        }
    }
}
