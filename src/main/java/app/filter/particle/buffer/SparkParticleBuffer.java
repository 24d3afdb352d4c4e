package app.filter.particle.buffer;

/**
 * Particle buffer of the spark effect.
 */
public class SparkParticleBuffer extends ParticleBuffer {
    /**
     * The capacity goes to ParticleBuffer unchanged; this class adds nothing else.
     */
    public SparkParticleBuffer(int maxParticleCount) {
        super(maxParticleCount);
    }
}
