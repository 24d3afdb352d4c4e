package app.filter.particle.buffer;

import android.opengl.GLES20;

import java.util.Random;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

/**
 * Ring buffer of particles that circle the centre: radius, start time, angle, angular speed,
 * point size, sprite cell (x, y) and point size growth per second. Once full, each new particle
 * replaces the oldest.
 */
public class ParticleBufferBase {
    /** Floats per attribute, in the order of the program's attribute locations. */
    private static final int[] COMPONENT_COUNTS = {1, 1, 1, 1, 1, 2, 1};
    /**
     * This must equal the sum of COMPONENT_COUNTS, 8.
     */
    private static final int TOTAL_COMPONENT_COUNT = 8;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;
    /** Radius of the visible area around the centre, in world units. */
    private static final float MAX_RADIUS = 2.0f;

    private final float[] particles;
    private final VertexAttribBuffer vertexArray;
    private final int maxParticleCount;
    private int currentParticleCount;
    private int nextParticle;
    private float basePointSize = 40.0f;
    private final Random random = new Random();

    public ParticleBufferBase(int maxParticleCount) {
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexAttribBuffer(particles);
        this.maxParticleCount = maxParticleCount;
    }

    /** Point sizes follow the output: a tenth of its shorter side. */
    public void onSizeChanged(int width, int height) {
        // For example, 1080x1920 gives a base of 108; only particles added later use it.
        basePointSize = Math.min(width, height) / 10.0f;
    }

    /** Adds count particles starting at time, each showing a random cell of a cells x cells sheet. */
    public void addParticles(int count, float time, int cells) {
        for (int i = 0; i < count; i++) {
            final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
            int offset = particleOffset;
            nextParticle++;
            if (currentParticleCount < maxParticleCount) {
                currentParticleCount++;
            }
            if (nextParticle == maxParticleCount) {
                nextParticle = 0;
            }
            // The radius is 0.4 to 2.0 world units, so no particle starts at the centre.
            particles[offset++] = MAX_RADIUS * (0.2f + 0.8f * random.nextFloat());
            particles[offset++] = time;
            particles[offset++] = (float) (random.nextFloat() * 2 * Math.PI);
            // Angular speed is -0.5 to 0.5, so particles turn either way.
            particles[offset++] = random.nextFloat() - 0.5f;
            // Size is 0.5 to 1.5 times the base.
            particles[offset++] = basePointSize * (0.5f + random.nextFloat());
            // The cell index is 0..cells-1; cells below 1 act as 1, giving cell 0.
            particles[offset++] = random.nextInt(Math.max(cells, 1));
            particles[offset++] = random.nextInt(Math.max(cells, 1));
            // Growth is up to an eighth of the base per second.
            particles[offset] = random.nextFloat() * basePointSize / 8.0f;
            vertexArray.putValues(particles, particleOffset, TOTAL_COMPONENT_COUNT);
        }
    }

    public void bind(int[] locations) {
        int offset = 0;
        // Locations pair with COMPONENT_COUNTS by index, and extras on either side are ignored.
        for (int i = 0; i < locations.length && i < COMPONENT_COUNTS.length; i++) {
            vertexArray.setAttribute(offset, locations[i], COMPONENT_COUNTS[i], STRIDE);
            offset += COMPONENT_COUNTS[i];
        }
    }

    public void unbind(int[] locations) {
        for (int location : locations) {
            vertexArray.disableAttribute(location);
        }
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }
}
