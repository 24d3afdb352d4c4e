package app.filter.particle.buffer;

/**
 * Particle buffer of the blend particle effect.
 */
public class BlendParticleBuffer extends ParticleBufferBase {
    public BlendParticleBuffer(int maxParticleCount) {
        // The blend effect uses the base ring buffer's layout unchanged.
        super(maxParticleCount);
    }
}
