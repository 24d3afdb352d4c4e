/*
 * Draws spark particles over the input using the timed base filter's clock. onInit builds the
 * shader program once, sets the emitter origin, picks a random emitter radius scaled by output
 * width, then creates the emitter. applyEffect seeds 5 particles on the first frame and adds 5
 * more on every 11th frame. The radius uses the width recorded by the base class, so it comes out
 * as 0 if no size was set before onInit.
 */
package app.filter.particle;

import android.content.Context;

import app.filter.particle.buffer.ParticleBuffer;
import app.filter.particle.buffer.ParticleEmitter;
import app.filter.particle.buffer.SparkParticleBuffer;
import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import app.filter.particle.program.SparkProgram;

import java.util.Random;

public final class SparkFilter extends TimedGpuFilter {
    private final ParticleBuffer particles;
    private SparkProgram program;
    private ParticleEmitter emitter;
    private Vector3 origin;
    private float particleSize;
    /**
     * Replaced in onInit by a random value scaled by the output width.
     */
    private float emitterRadius = 10f;
    private final Random random = new Random();
    /**
     * Number of particles given to the buffer constructor.
     */
    private int particleCount = 50;

    public SparkFilter(Context context) {
        this(context, 50);
    }

    public SparkFilter(Context context, int count) {
        super(context);
        this.particleCount = count;
        particles = new SparkParticleBuffer(count);
    }

    private void updateEmitter() {
        if(emitter == null) {
            // -1 sits in the color argument; as an Android packed color int it is opaque white.
            emitter = new ParticleEmitter(origin, new Offset3(0.0f, -0.5f, 0.0f), -1, 90.0f, particleSize, emitterRadius);
        }else {
            emitter.setParticleSize(emitterRadius);
            emitter.setOrigin(origin);
            emitter.setSpread(90.0f);
            emitter.setSpeed(particleSize);
        }
        emitter.setRotation(2.0f, 5.0f, 0.0f);
        emitter.setColorComponents(0.0f, 0.0f, 0.0f);
    }

    @Override
    protected void applyEffect(float time) {
        if(program == null) {
            // Builds the program and emitter if drawing starts before onInit has run.
            onInit();
        }

        if(needsInit) {
            needsInit = false;
            if(emitter == null) {
                updateEmitter();
            }
            emitter.addParticles(particles, time, 5);
        }
        frameCount += 1;
        // Adds 5 particles on every 11th frame: frameCount counts 1 to 11, then drops back to 0.
        if(frameCount > 10) {
            frameCount = 0;
            emitter.addParticles(particles, time, 5);
        }

        float originTime;
        if(baseTime >= 0) {
            originTime = (currentTime - baseTime) / 1000.0F;
        }else {
            originTime = time;
        }

        program.use();
        program.setUniforms(mvpMatrix, originTime);
        particles.bind(program);
        particles.draw();
        particles.unbind(program);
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
        program = new SparkProgram(getContext());
        if(startNanos == -1L) {
            startNanos = System.nanoTime();
        }

        origin = new Vector3(0.0f, 2.0f, 0.0f);
        particleSize = 1.0f;
        // nextInt(15) yields 0 to 14, so the radius starts between 20 and 34; at width 1000 a draw
        // of 30 becomes 60.
        emitterRadius = random.nextInt(15) + 20;
        // scaled relative to a 500 px wide output
        emitterRadius = emitterRadius * width / 500.0f;
        updateEmitter();
    }
}
