/*
 * Implements the effect interface with empty draw and release, so nothing is rendered. It holds a
 * stroke width and five colours paired with stop positions from 0 to 1.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.concurrent.CopyOnWriteArrayList;

public class GradientEffect implements ParticleEffect {
    private Paint paint;
    private float strokeWidth = 10.0f;
    private int[] gradientColors = new int[] {
            0xFFFF0000,
            0xFF00FF00,
            0xFFFFFFFF,
            0xFF0000FF,
            0xFFFF0000
    };
    /**
     * Each stop is paired by index with the entry in gradientColors, and the stops are evenly
     * spaced from 0 to 1.
     */
    private float[] gradientStops = new float[] {
            0.0f,
            0.25f,
            0.5f,
            0.75f,
            1.0f
    };

    public GradientEffect() {
        paint = new Paint();

    }

    @Override
    public void release() {

    }

    @Override
    public void draw(Canvas c, float beatIntensity, Context context, CopyOnWriteArrayList<Float> trebleIntensity) {

    }
}
