/*
 * Adds a second per-particle attribute to the base ParticleEmitter: two random whole numbers from
 * 0 to 3, stored in a float ring buffer and bound to the renderer's a_Location attribute. The snow
 * fragment shader adds them to the point coordinate and divides by 4, so each flake shows one of
 * the 16 cells of a 4 by 4 texture atlas.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect.particle;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import java.util.Random;

public class RandomParticleSystem extends ParticleEmitter {
    private final VertexAttribBuffer attribBuffer;
    private final float[] randomOffsets;
    private final Random random = new Random();
    private int spawnIndex;

    public RandomParticleSystem(int maxParticleCount) {
        super(maxParticleCount);
        randomOffsets = new float[maxParticleCount * 2];
        attribBuffer = new VertexAttribBuffer(randomOffsets);
    }

    @Override
    public void addParticle(Vector3 directionVector, int color, Offset3 offset, float particleStartTime, float particleSize) {
        super.addParticle(directionVector, color, offset, particleStartTime, particleSize);
        // spawnIndex wraps at capacity, so with capacity 50 the 51st particle reuses slot 0,
        // floats 0 and 1.
        final int randomOffset = spawnIndex * 2;
        spawnIndex++;
        if (spawnIndex == capacity) {
            spawnIndex = 0;
        }
        // Store two random values for this particle.
        randomOffsets[randomOffset] = random.nextInt(4);
        randomOffsets[randomOffset + 1] = random.nextInt(4);
        // Only the two floats just written are copied into the direct buffer.
        attribBuffer.putValues(randomOffsets, randomOffset, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram renderer) {
        super.setupAttributes(renderer);
        // A stride of 8 bytes is two floats, so the pairs are read tightly packed from offset 0;
        // the cast requires a SnowParticleRenderer.
        attribBuffer.setAttribute(0, ((SnowParticleRenderer) renderer).getLocationAttribute(), 2, 8);
    }

    @Override
    public void enableAttributes(ParticleProgram renderer) {
        super.enableAttributes(renderer);
        attribBuffer.disableAttribute(((SnowParticleRenderer) renderer).getLocationAttribute());
    }
}
