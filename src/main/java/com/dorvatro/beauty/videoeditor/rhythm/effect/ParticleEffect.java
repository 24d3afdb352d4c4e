/*
 * Contract for beat-driven overlays: draw renders one frame from an average level, and release
 * frees cached images.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;

import java.util.concurrent.CopyOnWriteArrayList;

public interface ParticleEffect {
    void draw(Canvas canvas, float average, Context context, CopyOnWriteArrayList<Float> barFactors);
    void release();
}
