/*
 * Keeps particles in one interleaved float array of 11 values each and copies each new particle
 * into a VertexAttribBuffer, which bind maps onto five attribute locations of a ShapeRenderer with
 * one shared stride. addParticle writes at the ring index nextParticle, which wraps to 0 at
 * capacity, while currentParticleCount grows to capacity and then stays there, so draw issues
 * every slot written so far. A caller binds, draws and unbinds with the same program.
 */
package app.filter.particle.buffer;

import android.graphics.Color;
import android.opengl.GLES20;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import app.particle.effect.ShapeRenderer;
import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

/**
 * Ring buffer of point-sprite particles: position, colour, direction, start time and size. Once
 * full, each new particle replaces the oldest; the shader ages them from their start time.
 */
public class ParticleBuffer {
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int VECTOR_COMPONENT_COUNT = 3;
    private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
    private static final int POINT_SIZE_COMPONENT_COUNT = 1;
    /**
     * 3 + 3 + 3 + 1 + 1 = 11 floats per particle, so STRIDE is 44 bytes.
     */
    private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT
            + VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT + POINT_SIZE_COMPONENT_COUNT;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;

    private final float[] particles;
    private final VertexAttribBuffer vertexArray;
    private final int maxParticleCount;
    private int currentParticleCount;
    private int nextParticle;

    public ParticleBuffer(int maxParticleCount) {
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexAttribBuffer(particles);
        this.maxParticleCount = maxParticleCount;
    }

    public void addParticle(Vector3 position, int color, Offset3 direction, float particleStartTime,
                            float pointSize) {
        // The offset is taken before nextParticle advances, so this particle fills the slot the
        // index pointed at; with capacity 3, the fourth particle overwrites slot 0.
        final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
        int currentOffset = particleOffset;
        nextParticle++;
        if (currentParticleCount < maxParticleCount) {
            currentParticleCount++;
        }
        // Wrapping here keeps nextParticle inside 0..maxParticleCount-1.
        if (nextParticle == maxParticleCount) {
            nextParticle = 0;
        }
        particles[currentOffset++] = position.x;
        particles[currentOffset++] = position.y;
        particles[currentOffset++] = position.z;
        // Colour is stored as 0..1 floats; the int colour's alpha is dropped.
        particles[currentOffset++] = Color.red(color) / 255f;
        particles[currentOffset++] = Color.green(color) / 255f;
        particles[currentOffset++] = Color.blue(color) / 255f;
        particles[currentOffset++] = direction.x;
        particles[currentOffset++] = direction.y;
        particles[currentOffset++] = direction.z;
        particles[currentOffset++] = particleStartTime;
        particles[currentOffset] = pointSize;
        // Only this particle's 11 floats are copied into the vertex buffer, not the whole array.
        vertexArray.putValues(particles, particleOffset, TOTAL_COMPONENT_COUNT);
    }

    public void bind(ShapeRenderer program) {
        // offset counts floats, not bytes; the attributes start at 0, 3, 6, 9 and 10.
        int offset = 0;
        vertexArray.setAttribute(offset, program.getPositionLocation(), POSITION_COMPONENT_COUNT, STRIDE);
        offset += POSITION_COMPONENT_COUNT;
        vertexArray.setAttribute(offset, program.getColorLocation(), COLOR_COMPONENT_COUNT, STRIDE);
        offset += COLOR_COMPONENT_COUNT;
        vertexArray.setAttribute(offset, program.getDirectionVectorLocation(), VECTOR_COMPONENT_COUNT, STRIDE);
        offset += VECTOR_COMPONENT_COUNT;
        vertexArray.setAttribute(offset, program.getParticleStartTimeLocation(),
                PARTICLE_START_TIME_COMPONENT_COUNT, STRIDE);
        offset += PARTICLE_START_TIME_COMPONENT_COUNT;
        vertexArray.setAttribute(offset, program.getPointSizeLocation(), POINT_SIZE_COMPONENT_COUNT, STRIDE);
    }

    public void unbind(ShapeRenderer program) {
        vertexArray.disableAttribute(program.getPositionLocation());
        vertexArray.disableAttribute(program.getColorLocation());
        vertexArray.disableAttribute(program.getDirectionVectorLocation());
        vertexArray.disableAttribute(program.getParticleStartTimeLocation());
        vertexArray.disableAttribute(program.getPointSizeLocation());
    }

    public void draw() {
        // One point per filled slot is drawn, in slot order, not in order of age.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }
}
