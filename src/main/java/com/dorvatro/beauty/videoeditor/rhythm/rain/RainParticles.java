/*
 * Adds a two-float texture-cell location per particle to the shared emitter, which the RainSprite
 * shader reads as a_Location. Each added particle takes the next slot of a ring of capacity slots
 * and gets a random cell, and that slot is written into the location buffer. setupAttributes binds
 * the attribute before drawing, and enableAttributes disables it afterwards.
 */
package com.dorvatro.beauty.videoeditor.rhythm.rain;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

public class RainParticles extends ParticleEmitter {

    private final float[] positions;

    private final VertexAttribBuffer locationBuffer;
    private final Random random = new Random();
    private int nextIndex;


    public RainParticles(int capacity) {
        super(capacity);
        this.positions = new float[capacity * 2];
        this.locationBuffer = new VertexAttribBuffer(positions);
    }

    public void addParticle(
            Vector3 velocity,
            int color,
            Offset3 offsetVector,
            float startTime,
            float size,
            int rows,
            int cols) {

        super.addParticle(velocity, color, offsetVector, startTime, size);

        int index = nextIndex * 2;
        nextIndex++;

        // Slots wrap at capacity, so once the ring is full each new particle overwrites the oldest
        // location.
        if (nextIndex == capacity) {
            nextIndex = 0;
        }
        // The first component is drawn from [0, rows) and the second from [0, cols); nextInt
        // throws if either bound is not positive.
        positions[index] = random.nextInt(rows);
        positions[index + 1] = random.nextInt(cols);

        locationBuffer.putValues(positions, index, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram particleshooter) {
        super.setupAttributes(particleshooter);
        final int aLocationLocation = ((RainSprite) particleshooter).getLocationAttribute();
        // Offset 0, two components per particle, and a stride of 2 * 4, the byte size of one
        // two-float entry in positions.
        locationBuffer.setAttribute(0, aLocationLocation, 2, 2 * 4);
    }

    @Override
    public void enableAttributes(ParticleProgram particleshooter) {
        super.enableAttributes(particleshooter);
        final int aLocationLocation = ((RainSprite) particleshooter).getLocationAttribute();
        locationBuffer.disableAttribute(aLocationLocation);
    }
}
