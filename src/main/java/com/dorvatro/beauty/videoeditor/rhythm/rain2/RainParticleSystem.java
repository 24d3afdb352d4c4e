/*
 * Adds a per-frame position update and a second vertex buffer of per-particle location values to
 * the shared emitter. Each particle takes 11 floats in the inherited buffer, and collectLines adds
 * the direction at offset 6, times elapsed seconds, times speed, to the position at offsets 0 to 2
 * and writes it back. When positions are requested and a listener exists, it also reports x, y and
 * a packed colour for each particle at or below y = 1.
 */
package com.dorvatro.beauty.videoeditor.rhythm.rain2;

import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainParticleSystem extends ParticleEmitter {
    private final float[] values;
    private final VertexAttribBuffer locationBuffer;
    private final Random random = new Random();
    private int spawnIndex;

    public RainParticleSystem(int maxParticles) {
        super(maxParticles);
        // Two floats per particle, matching the 2 and 8 passed in setupAttributes.
        values = new float[maxParticles * 2];
        locationBuffer = new VertexAttribBuffer(values);
    }

    public void collectLines(float speed, float currentTime, boolean needParticlePos, AbstractParticleFilter.SpeedListener speedListener) {
        List<Float> points = null;
        if (needParticlePos && null != speedListener) {
            points = new ArrayList<>();
        }
        for (int i = 0; i < particleCount; ++i) {
            final int offset = i * 11;
            float lastPosX=0;

            boolean inRange=true;
            for (int j = 0; j < 3; j++) {
                final int offset1 = offset + j;
                // E.g. y = -1, direction 0.15, 0.5 s and speed 4 give -0.7.
                float position = buffer.getValue(offset1) + buffer.getValue(offset1 + 6) * currentTime * speed;
                if (j == 0) {
                    lastPosX = position;
                }
                if (j == 1 ) {
                   if(points!=null) {
                       // Particles above y = 1 add nothing, and the 0.01 is subtracted only from
                       // the reported y, not from the stored one.
                       if (position <= 1) {
                           points.add(lastPosX);
                           points.add(position - 0.01f);
                       } else
                           inRange=false;
                   }
                }
                buffer.putFloat(position,offset1);
            }
            if(inRange&&points!=null) {
               // colour components follow the position
               int p= offset + 3;
               // Components at offsets 3 to 5 are scaled from 0..1 to 0..255, so each reported
               // particle gives three list entries: x, y and colour.
               points.add((float) Color.argb(255, (int) (buffer.getValue(p + 0) * 255),
                        (int) (buffer.getValue(p + 1) * 255), (int) (buffer.getValue(p + 2) * 255)));
            }
        }
        // The listener is called even when the list is empty.
        if(points!=null)
        speedListener.onSpeedChanged(points);
    }

    public void addParticle(final Vector3 position1, final int color1, final Offset3 directionVector, final float particleStartTime, float pointSize,int row,int col) {
        super.addParticle(position1, color1, directionVector, particleStartTime, pointSize);
        final int offset1 = spawnIndex * 2;
        spawnIndex++;
        if (spawnIndex == capacity) {
            spawnIndex = 0;
        }
        // Random.nextInt needs a positive bound, so a non-positive count becomes 1 and the drawn
        // value is then always 0.
        if(row<=0){
            row = 1;
        }
        if(col<=0){
            col = 1;
        }
        values[offset1 + 0] = random.nextInt(row);
        values[offset1 + 1] = random.nextInt(col);
        locationBuffer.putValues(values, offset1, 2);
    }
    @Override
    public void setupAttributes(final ParticleProgram program) {
        super.setupAttributes(program);
        locationBuffer.setAttribute(0, ((RainSprite) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void enableAttributes(final ParticleProgram program) {
        super.enableAttributes(program);
        locationBuffer.disableAttribute(((RainSprite) program).getLocationAttrib());
    }
}
