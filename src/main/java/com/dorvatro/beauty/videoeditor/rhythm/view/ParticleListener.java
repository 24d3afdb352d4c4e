/*
 * Callback interface that receives a single Particle through onParticle.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Particle;

public interface ParticleListener {
    void onParticle(Particle particle);

}
