/*
 * Particle store for snow that pairs each emitted particle with a random atlas cell and binds
 * those cells to the shader's a_Location attribute. Cells live in a ring of two floats per slot
 * that wraps at capacity.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2.snow;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

public class SnowParticles extends ParticleEmitter {

    private final Random random = new Random();
    private final float[] cells;
    private final VertexAttribBuffer cellBuffer;

    private int spawnIndex;

    public SnowParticles(int capacity) {
        super(capacity);
        cells = new float[capacity * 2];
        cellBuffer = new VertexAttribBuffer(cells);
    }

    public void emit(Vector3 point, int color, Offset3 speed, float time, float size, int rows, int colums) {
        super.addParticle(point, color, speed, time, size);
        int cellIndex = spawnIndex * 2;
        spawnIndex++;
        if (spawnIndex == capacity)
            spawnIndex = 0;

        // rows and colums must be positive, because Random.nextInt throws IllegalArgumentException
        // for a bound of 0 or less. The results are whole numbers in [0, rows) and [0, colums).
        cells[cellIndex] = random.nextInt(rows);
        cells[cellIndex + 1] = random.nextInt(colums);

        // Uploads only the two values just written.
        cellBuffer.putValues(cells, cellIndex, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram program) {
        super.setupAttributes(program);
        // Only a SnowProgram may be passed, or the cast throws ClassCastException.
        cellBuffer.setAttribute(0, ((SnowProgram) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void enableAttributes(ParticleProgram program) {
        super.enableAttributes(program);
        // Turns off a_Location after the parent's step.
        cellBuffer.disableAttribute(((SnowProgram) program).getLocationAttrib());
    }

}
