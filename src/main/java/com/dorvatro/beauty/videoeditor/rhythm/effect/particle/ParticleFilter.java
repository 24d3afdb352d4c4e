/*
 * Draws a snow particle effect through OpenGL ES: drawParticles builds the SnowParticleRenderer
 * and a ParticleSpawner on first use, adds bursts of five particles to a RandomParticleSystem,
 * then sets the renderer's uniforms and draws the particle buffers. A burst is added once per
 * enabled request and, while not recording, also on a frame counter whose period shrinks as
 * speedScale grows. onDestroy drops the renderer, so the next draw rebuilds it. speedScale, set by
 * onTimeChanged, feeds the emission period, the renderer's rotation scale and the velocity update.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import org.galmerix.lib.util.DensityUtil;

import java.util.Random;

/**
 * Snow particle effect that emits a burst on request and, outside the recording pass, a timed burst every few
 * frames.
 */
public final class ParticleFilter extends AbstractParticleFilter {

    private SnowParticleRenderer renderer;

    private ParticleSpawner emitter;
    private Vector3 spawnCenter;
    private float emitSize;
    private final com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter particles;
    private final Random random = new Random();
    private int particleCount = 50;
    private float speedScale = 1.0f;
    private long lastFrameTime = -1;

    /**
     * particleCount sets the capacity of the RandomParticleSystem, which reuses its slots once
     * that many particles have been added.
     */
    public ParticleFilter(Context context, int particleCount) {
        super(context);
        this.particleCount = particleCount;
        particles = new RandomParticleSystem(particleCount);
    }

    /**
     * Uses 50 particle slots and a 12 dp point size converted to pixels for the display density.
     */
    public ParticleFilter(Context context, Bitmap bitmap) {
        this(context, 50);
        this.bitmap = bitmap;
        pointSize = DensityUtil.dip2px(getContext(), 12.0f);
    }

    @Override
    protected void drawParticles(float currentTime, float surfaceWidth, float surfaceHeight, boolean recording) {
        // Building the renderer here, on the drawing thread, also covers the first frame after
        // onDestroy set it to null.
        if (renderer == null) {
            onInit();
        }

        // Emission.
        if (enabled) {
            // Cleared at once so each request yields exactly one burst.
            enabled = false;
            if (emitter == null) {
                initEmitter();
            }
            emitter.emitParticles(particles, currentTime, 5);
        }
        if (!recording) {
            // Outside the recording pass a new burst of 5 comes every round(5 / speedScale) frames, so
            // speedScale 1 gives every 5 frames and 2 gives every 3.
            mode++;
            if (mode >= 1.0f / speedScale * 5f + 0.5f) {
                mode = 0;
                emitter.emitParticles(particles, currentTime, 5);
            }
        }

        // With startFrame set, the given time is replaced by endFrame in seconds, e.g. endFrame
        // 2500 gives 2.5.
        if (startFrame >= 0) {
            currentTime = endFrame / 1000f;
        }
        long now = System.currentTimeMillis();
        // On the first frame the elapsed time is zero, so particles do not jump by a time measured
        // from the -1 sentinel.
        if (lastFrameTime == -1)
            lastFrameTime = now;

        renderer.use();
        renderer.setScale(speedScale);
        renderer.drawParticles(mvpMatrix, currentTime);

        renderer.setSurfaceSize(surfaceWidth, surfaceHeight);
        // The second argument is the wall-clock time since the last frame in seconds, e.g. 33 ms
        // gives 0.033.
        particles.updateVelocities(speedScale, (now - lastFrameTime) / 1000f);
        lastFrameTime = now;
        particles.setupAttributes(renderer);
        particles.draw();
        // The RandomParticleSystem override disables the a_Location attribute array after drawing.
        particles.enableAttributes(renderer);
    }

    @Override
    public void onTimeChanged(float speedScale) {
        this.speedScale = speedScale;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (renderer != null)
            renderer.release();
        // Drops the renderer so the next onInit() or draw rebuilds it with a fresh GL context.
        renderer = null;
    }

    /**
     * Creates the emitter on the first call; later calls push the current size, center, spread and
     * emitRate into the existing one. Both paths then set the horizontal jitter width to 1 and the
     * color jitter to zero, so every flake stays pure white.
     */
    private void initEmitter() {
        if (emitter == null) {
            emitter = new ParticleSpawner(
                    spawnCenter,
                    new Offset3(0f, 0.5f, 0f),
                    Color.WHITE,
                    90f,
                    emitSize,
                    pointSize);
        } else {
            emitter.setSize(pointSize);
            emitter.setSpawnCenter(spawnCenter);
            emitter.setSpread(90.0f);
            emitter.setEmitRate(emitSize);
        }
        emitter.setOffset(1.0f, 1.0f, 0);
        emitter.setColorJitter(0.0f, 0.0f, 0.0f);
    }

    @Override
    public void onInit() {
        super.onInit();

        if (renderer != null)
            return;
        renderer = new SnowParticleRenderer(getContext(), bitmap);
        // startNanos is set only once and kept across renderer rebuilds.
        if (startNanos == -1)
            startNanos = System.nanoTime();

        // The spawner reads only the x of this center (0); it computes y itself.
        spawnCenter = new Vector3(0, -4f + 2f, 0);
        emitSize = 0.5f;

        initEmitter();
    }
}
