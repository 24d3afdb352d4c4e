package com.dorvatro.beauty.videoeditor.rhythm.effect2.snow;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

/**
 * Emitter that also gives each particle a random atlas cell, written into the slot that the base
 * emitter's ring index uses.
 */
public class SnowParticles extends ParticleEmitter {

    private final Random random = new Random();
    private final float[] positions;
    private final VertexAttribBuffer positionBuffer;

    private int spawnIndex;

    public SnowParticles(int i) {
        super(i);
        positions = new float[i * 2];
        positionBuffer = new VertexAttribBuffer(positions);
    }

    public void emit(Vector3 point, int i, Offset3 speed, float f1, float f2, int rows, int colums) {
        super.addParticle(point, i, speed, f1, f2);
        int i1 = spawnIndex * 2;
        spawnIndex++;
        // Wraps with the base emitter's capacity, so the oldest particle's cell is reused.
        if (spawnIndex == capacity)
            spawnIndex = 0;

        // rows and colums must be positive, or nextInt throws IllegalArgumentException.
        positions[i1] = random.nextInt(rows);
        positions[i1 + 1] = random.nextInt(colums);

        positionBuffer.putValues(positions, i1, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram program) {
        super.setupAttributes(program);
        // Two floats per vertex, giving a stride of 8 bytes.
        positionBuffer.setAttribute(0, ((SnowProgram) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void enableAttributes(ParticleProgram program) {
        super.enableAttributes(program);
        // Disables the a_Location array after drawing, so later draws by other programs do not
        // read this buffer.
        positionBuffer.disableAttribute(((SnowProgram) program).getLocationAttrib());
    }

}
