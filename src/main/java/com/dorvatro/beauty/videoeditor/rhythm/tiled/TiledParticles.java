/*
 * Adds a per-particle tile location to the shared particle emitter, feeding the a_Location
 * attribute of the TiledSprite shader. addParticle stores the base particle data, then picks a
 * random column and row for the next ring slot and pushes that pair to the vertex buffer.
 * setupAttributes binds the buffer before drawing, and enableAttributes disables it afterwards.
 */
package com.dorvatro.beauty.videoeditor.rhythm.tiled;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

public class TiledParticles extends ParticleEmitter {

    private final float[] positions;

    private final VertexAttribBuffer locationBuffer;
    private final Random random = new Random();
    private int nextIndex;


    public TiledParticles(int capacity) {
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

        // nextIndex wraps to 0 at capacity, so once the ring is full the oldest location is
        // overwritten.
        if (nextIndex == capacity) {
            nextIndex = 0;
        }
        // x is a column in [0, cols) and y a row in [0, rows); nextInt throws for a bound that is
        // not positive.
        positions[index] = random.nextInt(cols);
        positions[index + 1] = random.nextInt(rows);

        locationBuffer.putValues(positions, index, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram particleshooter) {
        super.setupAttributes(particleshooter);
        final int aLocationLocation = ((TiledSprite) particleshooter).getLocationAttribute();
        // Offset 0, two components, and a stride of two 4-byte floats, matching the packed
        // positions array.
        locationBuffer.setAttribute(0, aLocationLocation, 2, 2 * 4);
    }

    @Override
    public void enableAttributes(ParticleProgram particleshooter) {
        super.enableAttributes(particleshooter);
        final int aLocationLocation = ((TiledSprite) particleshooter).getLocationAttribute();
        locationBuffer.disableAttribute(aLocationLocation);
    }
}
