/*
 * Draws a blended particle effect over each frame using the clock in the timed base filter. The
 * base draws the input quad, then calls applyEffect with a time in seconds. Here the buffer is
 * seeded once, topped up on a fixed frame interval, and drawn with the blend program. onInit
 * creates the program and starts the clock on the GL thread; applyEffect also creates the program
 * if it is missing. onDestroy releases the program so that a later onInit builds a fresh one.
 */
package app.filter.particle;

import android.content.Context;
import android.util.Log;

import app.filter.particle.buffer.BlendParticleBuffer;
import app.filter.particle.buffer.ParticleBufferBase;
import app.particle.effect.BlendProgram;

public class BlendParticleFilter extends TimedGpuFilter {
    private final int particleCount;
    private final ParticleBufferBase particles;
    private BlendProgram program;

    public BlendParticleFilter(Context context) {
        // Uses a default of 40 particles for the first burst.
        this(context, 40);
    }

    public BlendParticleFilter(Context context, int count) {
        super(context);
        this.particleCount = count;
        particles = new BlendParticleBuffer(count);
    }

    @Override
    public void onOutputSizeChanged(int width, int height)
    {
        super.onOutputSizeChanged(width, height);
        // Passes the new output size to the buffer so particle placement follows the viewport.
        particles.onSizeChanged(width, height);
    }

    @Override
    protected void applyEffect(float time) {
        if(program == null) {
            program = new BlendProgram(getContext());
            Log.i("SolarSystem", "onBlendParticle: program is null, why?");
        }

        if(needsInit) {
            needsInit = false;
            // On the first frame after construction or reset, seeds particleCount particles
            // stamped with the current effect time.
            particles.addParticles(particleCount, time, program.getComponentCount());
        }

        frameCount += 1;
        // Adds 8 more on every 81st frame: frameCount counts 1 to 81, then drops back to 0.
        if(frameCount > 80) {
            frameCount = 0;
            particles.addParticles(8, time, program.getComponentCount());
        }

        float originTime;
        if(baseTime >= 0) {
            // The shader gets the external clock in seconds, for example currentTime 2500 with
            // baseTime 1000 gives 1.5.
            originTime = (currentTime - baseTime) / 1000.0F;
        }else {
            originTime = time;
        }

        program.use();
        program.draw(mvpMatrix, originTime);
        particles.bind(program.getAttributeLocations());
        particles.draw();
        particles.unbind(program.getAttributeLocations());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(program != null) {
            program.release();
        }
        program = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        if(program != null) {
            return;
        }
        program = new BlendProgram(getContext());
        if(startNanos == -1L) {
            startNanos = System.nanoTime();
        }
    }
}
