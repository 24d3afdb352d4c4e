/*
 * Adds a second vertex buffer to the base emitter that holds two floats per particle: random
 * integers that RainfallEffect reads as a_Location to choose each drop's texture region. Slots are
 * written in a ring that wraps at capacity, so new drops overwrite the oldest ones.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particles.rainfall;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import java.util.Random;

public class RainfallEmitter extends ParticleEmitter {

    private final VertexAttribBuffer locationBuffer;
    /**
     * Two floats per particle slot, indexed by the ring position that emit advances.
     */
    private final float[] locationData;

    private final Random random = new Random();
    private int nextIndex;


    public RainfallEmitter(int maxParticleCount) {
        super(maxParticleCount);
        locationData = new float[maxParticleCount * 2];
        this.locationBuffer = new VertexAttribBuffer(locationData);
    }

    public void emit(Vector3 startPosition, int color, Offset3 endPoint, float startTime, float size,int rows,int cols) {
        super.addParticle(startPosition, color, endPoint, startTime, size);

        // The ring wraps to zero at capacity. With capacity 1000, the 1001st emit writes slot 0
        // again.
        int offset = nextIndex * 2;
        nextIndex++;
        if (nextIndex == capacity) {
            nextIndex = 0;
        }
        // nextInt(rows) yields 0 to rows-1, and a non-positive rows or cols makes nextInt throw
        // IllegalArgumentException.
        locationData[offset++] = random.nextInt(rows);
        locationData[offset] = random.nextInt(cols);

        locationBuffer.putValues(locationData, offset - 1, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram program) {
        super.setupAttributes(program);
        // Binds two floats per vertex with an 8-byte stride. The cast requires the program to be a
        // RainfallEffect, or it throws ClassCastException.
        locationBuffer.setAttribute(0, ((RainfallEffect)program).getLocationAttrib(),
                2, 8);
    }

    @Override
    public void enableAttributes(ParticleProgram program) {
        super.enableAttributes(program);
        locationBuffer.disableAttribute(((RainfallEffect)program).getLocationAttrib());
    }

}
