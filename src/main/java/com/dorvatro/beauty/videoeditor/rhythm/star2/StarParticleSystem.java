/*
 * Extends the shared emitter with a buffer of two random location values per particle and a
 * per-frame update over all capacity slots. updateVelocities moves each position by direction
 * times elapsed seconds times rate and lowers the float at offset 10 by 1.6 per rate-second. It
 * zeroes that float once the particle sits in the quadrant its direction points into, meaning it
 * has crossed the centre. Location values fill a ring indexed by spawnIndex that wraps at
 * capacity.
 */
package com.dorvatro.beauty.videoeditor.rhythm.star2;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

public class StarParticleSystem extends ParticleEmitter {
    private final float[] values;
    private final VertexAttribBuffer locationBuffer;
    private final Random random = new Random();
    private int spawnIndex;

    public StarParticleSystem(int maxParticles) {
        super(maxParticles);
        values = new float[maxParticles * 2];
        locationBuffer = new VertexAttribBuffer(values);
    }

    public void addParticle(final Vector3 position1, final int color1, final Offset3 directionVector, final float particleStartTime, float pointSize,int row,int col) {
        super.addParticle(position1, color1, directionVector, particleStartTime, pointSize);
        final int offset1 = spawnIndex * 2;
        spawnIndex++;
        if (spawnIndex == capacity) {
            spawnIndex = 0;
        }
        // row and col must be positive, since Random.nextInt throws for a bound of zero or less.
        values[offset1 + 0] = random.nextInt(row);
        values[offset1 + 1] = random.nextInt(col);
        locationBuffer.putValues(values, offset1, 2);
    }

    @Override
    public void setupAttributes(final ParticleProgram program) {
        super.setupAttributes(program);
        locationBuffer.setAttribute(0, ((StarSprite) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void enableAttributes(final ParticleProgram program) {
        super.enableAttributes(program);
        locationBuffer.disableAttribute(((StarSprite) program).getLocationAttrib());
    }

    @Override
    public void updateVelocities(float rate, float currentTime) {
        for (int i = 0; i < capacity; ++i) {
            final int offset = i * 11;
            float x1=0;
            float y1=0;
            for (int j = 0; j < 3; j++) {
                final int offset1 = offset + j;
                // E.g. x 2, direction -0.2, 0.5 s at rate 2 gives 1.8.
                float position = buffer.getValue(offset1) + buffer.getValue(offset1 + 6) * currentTime*rate;
                if (j == 0) {
                    x1 = position;
                }
                if (j == 1) {
                    y1 = position;
                }
                buffer.putFloat(position, offset1);
            }
            final int offset2 = offset + 6 + 3;
            // E.g. 0.5 s at rate 2 subtracts 1.6.
            float position2 = buffer.getValue(offset2 + 1) - 1.6f * currentTime*rate;
            buffer.putFloat(position2, offset2 + 1);
            // These are the direction components, and the test below compares their signs with the
            // new position; a zero component fails every strict check, so such a particle is never
            // zeroed.
            float x = buffer.getValue(offset + 6);
            float y = buffer.getValue(offset + 7);

                // hide the particle once it has moved past the centre
                if (position2 >= 0 && ((x > 0 && y < 0 && x1 > 0 && y1 < 0) || (x < 0 && y < 0 && x1 < 0 && y1 < 0) ||
                        (x > 0 && y > 0 && x1 > 0 && y1 > 0) || (x < 0 && y > 0 && x1 < 0 && y1 > 0))) {
                    buffer.putFloat(0, offset2 + 1);
                }
        }
    }
}
