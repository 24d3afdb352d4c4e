/*
 * Runs the rain-wave filter each frame. It builds a RainwaveEffect on first use, spawns particles
 * into a RainwaveEmitter, and renders them. Each spawned particle is randomly flagged, and the
 * flag picks one of two offsets and tells the emitter's per-frame update which branch to apply.
 * Drawing uploads uniforms, then advances particle data by speedFactor and the wall-clock delta,
 * then draws.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particles.rainwave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

/**
 * Rain-wave filter: 15 particles on enable, then 10 every about 20/speedFactor frames, e.g. 10.5 frames
 * at speedFactor = 2.
 */
public final class RainwaveGenerator extends AbstractParticleFilter {

    /**
     * Sized by count; the bitmap constructor passes 200.
     */
    private final RainwaveEmitter particles;
    private final Random random5 = new Random();
    private RainwaveEffect effect;

    private Vector3 gravity;
    /**
     * -1 means no frame yet, so the first frame's delta is zero.
     */
    private long lastFrameMillis;
    private float drift;
    /**
     * One point size shared by every particle spawned after it is set.
     */
    private  float size = 10f;
    private int count = 50;
    /**
     * Set by onTimeChanged. It shortens the spawn period and scales both update branches and
     * theta.
     */
    private float speedFactor = 1;

    public RainwaveGenerator(Context context, int count) {
        super(context);
        this.count = count;
        particles = new RainwaveEmitter(count);
        lastFrameMillis = -1;
    }

    public RainwaveGenerator(Context context, Bitmap bitmap) {
        this(context,200);
        this.bitmap = bitmap;
    }


    private final Random spawnRandom = new Random();

    /**
     * Each particle's start time is 0.02 s before elapsedSeconds.
     */
    private void spawnParticles(RainwaveEmitter emitter, float elapsedSeconds, int particles) {
        for (int i = 0; i < particles; ++i) {

            if (gravity == null){gravity = new Vector3(0f,0f,0f);}

            boolean is = spawnRandom.nextBoolean();
            Vector3 lifeVector;
            // Since nextFloat is in [0,1), start x is in [-1,1) and y is in [-2,2).
            lifeVector = new Vector3((spawnRandom.nextFloat() - 0.5f)*2, (spawnRandom.nextFloat() - 0.5f)*4, 0);

            // The same random flag chooses the offset and is handed to emit, so the two always
            // agree.
            Offset3 offset = is?new Offset3(0.35f,0.3f,0.3f):new Offset3(0.3f,0.4f,0.4f);
            int color = Color.argb(255, 0, 0, 0);
            // The size field is 10 until onInit() sets 96; never below 10.
            float size = this.size < 10f ? 10f : this.size;
            emitter.emit(lifeVector, color, offset, elapsedSeconds - 0.02f, size,is);
        }
    }


    @Override
    protected void drawParticles(float elapsedSeconds, float surfaceWidth, float surfaceHeight, boolean recording) {
        // Because onInit runs before any spawn here, spawns from drawParticles always use size 96.
        if (effect == null) {
            onInit();
        }
        // Clearing the flag first makes the opening burst fire once for each time the flag is set.
        if (enabled) {
            enabled = false;
            spawnParticles(particles, elapsedSeconds, 15);
        }
        if (!recording){
            mode = mode +1;
            // speedFactor of zero makes the threshold infinite, so no periodic spawning happens.
            if (mode >= 1f/speedFactor*20f+0.5f){
                mode = 0;
                spawnParticles(particles, elapsedSeconds, 10);
            }
        }

        // When startFrame is set, time is pinned to endFrame, converted from milliseconds to
        // seconds.
        if (startFrame >= 0) {
            elapsedSeconds = endFrame / 1000f;
        }

        final long currentTime = System.currentTimeMillis();
        if (lastFrameMillis == -1) {
            lastFrameMillis = currentTime;
        }

        // use() must precede draw so the uniforms reach this program. setScale reads progress
        // before setProgress runs in this frame.
        effect.use();
        effect.setScale(this.speedFactor);
        effect.setProgress(this.rotateSpeed);
        effect.draw(this.mvpMatrix, elapsedSeconds);
        effect.setSurfaceSize(surfaceWidth,surfaceHeight);
        // The delta is in wall-clock seconds, for example 0.05 for frames 50 ms apart.
        particles.updateParticles(this.speedFactor,(currentTime - lastFrameMillis) / 1000f);
        lastFrameMillis = currentTime;
        particles.setupAttributes(effect);
        particles.draw();
        particles.enableAttributes(effect);

    }

    @Override
    public void onTimeChanged(float time) {
        this.speedFactor = time;
    }

    @Override
    public void onDestroy() {
        // Nulling the effect after release lets the next drawParticles rebuild it through onInit.
        super.onDestroy();
        if (effect != null) {
            effect.release();
        }
        effect = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        if (effect != null) {
            return;
        }
        effect = new RainwaveEffect(getContext(),this.bitmap);
        // startNanos is set only once, so a rebuilt effect keeps the original start.
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }

        gravity = new Vector3(0,-2f,0);
        drift = 0.5f;
        // Raises the shared point size from its initial 10 to 96 for every later spawn.
        size = 96f;
    }

}
