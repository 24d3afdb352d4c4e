/*
 * Holds a fixed-capacity array of particles, each packed as 11 floats, and exposes them to GL as
 * point sprites. addParticle writes into the next ring slot and forwards that slot to the
 * VertexAttribBuffer. The update methods rewrite the position floats of every slot in that buffer.
 * setupAttributes maps each packed field to a ParticleProgram attribute, and draw issues one
 * GL_POINTS call for the live count.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import static android.opengl.GLES20.GL_POINTS;
import static android.opengl.GLES20.glDrawArrays;

import android.graphics.Color;

import app.particle.geometry.Vector3;
import app.particle.geometry.Offset3;

// GL_FLOAT中一个数字是4个字节
public class ParticleEmitter {
    /**
     * pointer and buffer out our particle data to openGl's point sprites
     */
    final static private int COMPONENT_COUNT = 3;
    final static private int COLOR_COMPONENT_COUNT = 3;
    final static private int DIRECTION_COMPONENT_COUNT =3;
    final static private int PARTICLE_START_TIME=1;
    final static private int POINT_SIZE=1;

    /**
     * 3 position + 3 colour + 3 direction + 1 start time + 1 size = 11 floats, so STRIDE is 44
     * bytes; the field offsets within a particle are 0, 3, 6, 9 and 10.
     */
    final static private int TOTAL_COMPONENT_COUNT= COMPONENT_COUNT +
            COLOR_COMPONENT_COUNT +
            DIRECTION_COMPONENT_COUNT+
            PARTICLE_START_TIME+
            POINT_SIZE;
    final static private int STRIDE= TOTAL_COMPONENT_COUNT*4;
    protected final int capacity;
    private final float[] particleData; // each particle encompasses 3 position elements, 3 color elements, 3 direction elements, its start time and its point size
    private int writeIndex;
    protected final VertexAttribBuffer buffer;
    protected int particleCount;

    public ParticleEmitter(int capacity) {
        this.particleData = new float[capacity * TOTAL_COMPONENT_COUNT];
        buffer = new VertexAttribBuffer(particleData);
        this.capacity = capacity;
    }

    public void draw() {
        // Draws only particleCount points, so nothing appears before the first addParticle; the
        // attributes must already be set up on the bound program.
        glDrawArrays(GL_POINTS, 0, particleCount);
    }
    public void updatePositions(float time, float speed) {
        int offset;
        float x,y,degree, xSpeed, ySpeed,z;
        double cosV,sinV,d1,d2;
        for (int i = 0; i < capacity; ++i) {
            offset = i * TOTAL_COMPONENT_COUNT;
            // z is advanced by a speed-scaled step times time, and a wobble of amplitude 0.1 is
            // taken from sin(z*10). The (z, wobble) pair is then rotated by degree, x is offset by
            // the particle's third direction component and y is shifted down by 1.9. With degree 0
            // this gives x = z + xSpeed and y = wobble - 1.9.
            degree=buffer.getValue(7);
            // curve
            xSpeed=buffer.getValue(offset+COMPONENT_COUNT+COLOR_COMPONENT_COUNT+2);
            z=buffer.getValue(offset+2) + (buffer.getValue(6)*speed)*time;
            ySpeed=(float)( Math.sin( z*10)*0.1f);
            cosV= Math.cos(Math.toRadians(degree));
            sinV= Math.sin(Math.toRadians(degree));


            d1=(z *cosV)-(ySpeed*sinV);
            d2=(z*sinV)+(ySpeed*cosV);
            x=(float)d1+xSpeed;
            y=(float)d2;

            buffer.putFloat(x, offset);
            buffer.putFloat(y-1.9f, offset + 1);
            // 设定z轴
            buffer.putFloat(z, offset + 2);
        }
    }

    public void updateVelocities(float time, float speed) {
        int currentOffset;
        float velocity;
        for (int i = 0; i < capacity; ++i) {
            currentOffset = i * TOTAL_COMPONENT_COUNT;
            for (int v = 0; v < COMPONENT_COUNT; ++v) {  // 改变每个粒子
                // Each position component moves by its direction component times speed times time:
                // x 0.5, direction 0.2, speed 2 and time 0.1 give 0.54.
                velocity = buffer.getValue(currentOffset + v) + (buffer.getValue(currentOffset + COMPONENT_COUNT+COLOR_COMPONENT_COUNT + v) * speed) * time;
                buffer.putFloat(velocity, currentOffset + v);
            }
        }
    }

    public void addParticle(Vector3 current, int colour, Offset3 direction, float particleStartTime, float particleSize) {
        int start = writeIndex * TOTAL_COMPONENT_COUNT;
        writeIndex++;
        if (particleCount < capacity)
            particleCount++;

        // Ring wrap: the count stops at capacity while new particles overwrite the oldest slots,
        // so with capacity 3 the fourth particle goes into slot 0 and writeIndex becomes 1.
        if (writeIndex == capacity) {
            // start overwriting old particles
            writeIndex = 0;
        }

        // 位置
        particleData[start++] = current.x;
        particleData[start++] = current.y;
        particleData[start++] = current.z;
        // 颜色
        particleData[start++] = Color.red(colour) / 255.0f;
        particleData[start++] = Color.green(colour) / 255.0f;
        particleData[start++] = Color.blue(colour) / 255.0f;
        // 方向
        particleData[start++] = direction.x;
        particleData[start++] = direction.y;
        particleData[start++] = direction.z;
        // 开始时间
        particleData[start++] = particleStartTime;

        // 粒子大小
        particleData[start++] = particleSize;

        // Write particle data to the floatBuffer.
        buffer.putValues(particleData, start - TOTAL_COMPONENT_COUNT, TOTAL_COMPONENT_COUNT);
    }

    public void setupAttributes(ParticleProgram program) {
        // The first argument is each field's offset counted in floats and the stride counts bytes;
        // all five attributes read the same interleaved buffer.
        buffer.setAttribute(0, program.getPositionLocation(), 3, STRIDE);
        buffer.setAttribute(COMPONENT_COUNT, program.getColorLocation(), 3, STRIDE);
        buffer.setAttribute(COMPONENT_COUNT+COLOR_COMPONENT_COUNT, program.getDirectionLocation(), 3, STRIDE);
        buffer.setAttribute(COMPONENT_COUNT+COLOR_COMPONENT_COUNT+ DIRECTION_COMPONENT_COUNT, program.getStartTimeLocation(), 1, STRIDE);
        buffer.setAttribute(COMPONENT_COUNT+COLOR_COMPONENT_COUNT+ DIRECTION_COMPONENT_COUNT+PARTICLE_START_TIME, program.getPointSizeLocation(), 1, STRIDE);
    }


    public void enableAttributes(ParticleProgram program) {
        // Turns off all five attribute arrays that setupAttributes wires up.
        if (buffer!=null){
            buffer.disableAttribute(program.getPositionLocation());

            buffer.disableAttribute(program.getColorLocation());

            buffer.disableAttribute( program.getDirectionLocation());

            buffer.disableAttribute(program.getStartTimeLocation());

            buffer.disableAttribute( program.getPointSizeLocation());
        }
    }
}
