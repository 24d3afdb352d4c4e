/*
 * Stores rain particles beside a parallel array of random atlas cells, and moves them each frame.
 * emit adds a particle through the parent and writes a (row, column) pair into a ring that holds
 * two floats per slot. setupAttributes binds that ring to a_Location. collectPoints rewrites
 * positions in the parent's buffer in place and can pass on-screen positions to a listener.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2.rain;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainParticles extends ParticleEmitter {

    private final Random random = new Random();
    /**
     * Two floats per particle slot: a row index, then a column index, both whole numbers stored as
     * floats.
     */
    private final float[] cells;
    private final VertexAttribBuffer cellBuffer;

    /**
     * Next cell slot; it wraps to 0 at capacity, so the oldest entry is overwritten.
     */
    private int spawnIndex;

    public RainParticles(int capacity) {
        super(capacity);
        cells = new float[capacity * 2];
        cellBuffer = new VertexAttribBuffer(cells);
    }

    public void collectPoints(float speed, float interval, boolean needParticlePos, AbstractParticleFilter.SpeedListener speedListener) {
        int index = 0;
        int base;
        List<Float> posList = null;
        if(needParticlePos && speedListener != null){
            posList = new ArrayList<>();
        }
        for (int i = 0; i < particleCount; i++) {
            // Each particle uses 11 floats. Offset 0 to 2 holds the position and offset 6 to 8 the
            // velocity, so offset + 6 is the matching velocity component.
            base = i * 11;
            boolean inArea = false;
            float posX = 0;
            for (index = 0; index < 3; index++) {
                int offset = base + index;
                // Each new coordinate is the old one plus velocity times interval times speed. For
                // example, y 0.9 with velocity -0.15, interval 0.02 s and speed 8 becomes 0.9 -
                // 0.024 = 0.876.
                float pos = buffer.getValue(offset) + buffer.getValue(offset + 6) * interval * speed;
                if(index == 0){
                    posX = pos;
                }
                // Only y decides reporting: any particle with y at or below 1 is reported, with
                // its y lowered by 0.01.
                if(index == 1  && posList != null && pos <= 1.0f){
                    inArea = true;
                    posList.add(posX);
                    posList.add(pos - 0.01f);
                }
                buffer.putFloat(pos, offset);
            }
            if(inArea && posList != null){
                // Each reported particle adds three values: x, the adjusted y and the float at
                // offset 10 of its record.
                posList.add(buffer.getValue(base+3+3+3+1));
            }
        }
        if(posList != null){
            // Called whenever a list was made, even when it is empty.
            speedListener.onSpeedChanged(posList);
        }
    }

    public void emit(Vector3 point, int id, Offset3 speed, float time, float size, int rows, int colums) {
        super.addParticle(point, id, speed, time, size);
        int cellIndex = spawnIndex * 2;
        spawnIndex++;
        if (spawnIndex == capacity)
            spawnIndex = 0;
        // Random.nextInt needs a positive bound, so non-positive rows or columns count as 1 and
        // always give cell 0.
        int roundRows = rows <= 0 ? 1 : rows;
        int roundCols = colums <= 0 ? 1 : colums;
        cells[cellIndex] = random.nextInt(roundRows);
        cells[cellIndex + 1] = random.nextInt(roundCols);
        // Copies only the two new values into the vertex buffer.
        cellBuffer.putValues(cells, cellIndex, 2);
    }

    @Override
    public void setupAttributes(ParticleProgram program) {
        super.setupAttributes(program);
        // The cast means only a RainProgram may be passed; the 2 matches the two floats in each
        // cell entry.
        cellBuffer.setAttribute(0, ((RainProgram) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void enableAttributes(ParticleProgram program) {
        super.enableAttributes(program);
        // Turns off the a_Location array after the parent's step.
        cellBuffer.disableAttribute(((RainProgram) program).getLocationAttrib());
    }
}
