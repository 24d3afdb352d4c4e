/*
 * Particle filter whose drawParticles draws nothing; EffectFactory uses it when a particle key
 * matches no known effect.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

final class FallbackEffect extends AbstractParticleFilter {
    FallbackEffect(Context context) {
        super(context);
    }

    @Override
    protected void drawParticles(float elapsedTime, float surfaceWidth, float surfaceHeight, boolean recording) {
    }
}
