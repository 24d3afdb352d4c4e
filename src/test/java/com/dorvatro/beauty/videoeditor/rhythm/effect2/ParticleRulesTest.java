/*
 * Checks the rules of the particle system through ParticleEmitter's packed float buffer. The first
 * test moves one particle by direction × speed × time over two updates, then overfills a two-slot
 * emitter to show slots being reused while the count stays at capacity. The second fires a
 * five-particle burst from a ParticleSpawner and checks each particle's position, direction, start
 * time and size.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import com.dorvatro.beauty.videoeditor.rhythm.effect.particle.ParticleSpawner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleRulesTest {
    /** Floats per particle: position 3, colour 3, direction 3, start time, size. */
    static final int STRIDE = 11;

    @Test
    public void particlesMoveAlongTheirDirectionBySpeedAndTime() {
        ParticleEmitter particles = new ParticleEmitter(2);
        particles.addParticle(new Vector3(0.1f, -2f, 0f), Color.WHITE, new Offset3(1f, 2f, 0f), 0f, 12f);
        // Position grows by direction × 0.5 × 2: x 0.1 + 1 = 1.1 and y -2 + 2 = 0.
        particles.updateVelocities(0.5f, 2f);
        assertEquals(1.1f, particles.buffer.getValue(0), 1e-6f);
        assertEquals(0f, particles.buffer.getValue(1), 1e-6f);
        // A second step of 0.5 × 1 adds on top of the first: x 1.1 + 0.5 = 1.6 and y 0 + 1 = 1.
        particles.updateVelocities(0.5f, 1f);
        assertEquals(1.6f, particles.buffer.getValue(0), 1e-6f);
        assertEquals(1f, particles.buffer.getValue(1), 1e-6f);
        // full: the oldest slot is taken again, the count stays at capacity
        particles.addParticle(new Vector3(0f, 0f, 0f), Color.WHITE, new Offset3(0f, 0f, 0f), 1f, 12f);
        particles.addParticle(new Vector3(5f, 5f, 5f), Color.WHITE, new Offset3(0f, 0f, 0f), 2f, 12f);
        assertEquals(2, particles.particleCount);
        // The third particle overwrote slot 0. Index 0 now holds its x of 5 and index 9 its start
        // time of 2, not the values of the particle moved above.
        assertEquals(5f, particles.buffer.getValue(0), 0f);
        assertEquals(2f, particles.buffer.getValue(9), 0f);
    }

    @Test
    public void aBurstSpawnsOnTheArcAboveTheBottom() {
        ParticleEmitter particles = new ParticleEmitter(50);
        // The last three constructor arguments are passed as they stand; the assertions below fix
        // the geometry they produce.
        ParticleSpawner spawner = new ParticleSpawner(new Vector3(0f, 0f, 0f), new Offset3(0f, 0.5f, 0f), Color.WHITE, 90f, 1f, 4f);
        spawner.setOffset(1f, 1f, 0f);
        spawner.emitParticles(particles, 3f, 5);
        assertEquals(5, particles.particleCount);
        for (int i = 0; i < 5; i++) {
            // Within each stride, offsets 0 and 1 are position x and y, 6 and 7 are direction x
            // and y, 9 is the start time and 10 is the size.
            int o = i * STRIDE;
            float x = particles.buffer.getValue(o);
            float y = particles.buffer.getValue(o + 1);
            assertTrue(x >= -0.5f && x <= 0.5f);
            // Each particle lies on the upper half-circle of radius 0.5 centred at (0, -2). For
            // example, x = 0.3 gives y = sqrt(0.25 - 0.09) - 2 = -1.6.
            assertEquals(Math.sqrt(0.25 - x * x) - 2, y, 1e-5);
            assertEquals(x, particles.buffer.getValue(o + 6), 0f);          // moves outwards
            assertEquals(y + 2f, particles.buffer.getValue(o + 7), 1e-5f);  // and up
            // The start time is 2.98, not the 3 passed to emitParticles.
            assertEquals(2.98f, particles.buffer.getValue(o + 9), 1e-6f);
            assertTrue(particles.buffer.getValue(o + 10) >= 10f);
        }
    }
}
