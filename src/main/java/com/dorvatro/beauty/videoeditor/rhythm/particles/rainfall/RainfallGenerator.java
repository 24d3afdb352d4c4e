/*
 * Runs the rain filter each frame. It builds a RainfallEffect on first use, spawns bursts of drops
 * into a RainfallEmitter, and renders them. A burst fires once each time the enabled flag is set
 * and, when not recording, whenever the frame counter in mode passes timeInterval divided by
 * speed. Each drop gets a random start vector, an offset taken from the inherited speed array or a
 * default, and a size of at least 10. Drawing uploads uniforms, advances velocities by the
 * wall-clock seconds since the last frame, and then draws.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particles.rainfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

public final class RainfallGenerator extends AbstractParticleFilter {

    /**
     * Sized by count; the bitmap constructor passes 1000.
     */
    private final RainfallEmitter particles;
    private final Random random = new Random();
    private RainfallEffect effect;

    private Vector3 gravity;
    /**
     * -1 means no frame has been drawn yet, so the first frame uses a time delta of zero.
     */
    private long lastFrameMillis;
    private float drift;
    private int count = 50;
    /**
     * Set by onTimeChanged. It scales the spawn period, the rotation rate and the velocity update.
     */
    private float speed = 1;

    public RainfallGenerator(Context context, int count) {
        super(context);
        this.count = count;
        particles = new RainfallEmitter(count);
        lastFrameMillis = -1;
    }

    public RainfallGenerator(Context context, Bitmap bitmap) {
        this(context,1000);
        this.bitmap = bitmap;
    }
    private final Random spawnRandom = new Random();

    /**
     * Emits the given number of drops, each stamped with a start time 0.02 s before
     * elapsedSeconds.
     */
    private void spawnParticles(RainfallEmitter emitter, float elapsedSeconds, int particles) {
        for (int i = 0; i < particles; ++i) {

            // Any spawn before onInit() would otherwise hit a null gravity.
            if (gravity == null){gravity = new Vector3(0f,0f,0f);}
            Vector3 gravitySource = new Vector3(gravity.x,gravity.y,0);

            Vector3 lifeVector;
            // Since nextFloat is in [0,1), half the drops start at y=2 with x in [-1.5,1.5), and
            // the rest start at x=-1.5 with y in [-2,2).
            if (spawnRandom.nextBoolean()){
                lifeVector = new Vector3((spawnRandom.nextFloat() - 0.5f)*3, 2,0);
            }else {
                lifeVector = new Vector3(-1.5f, (spawnRandom.nextFloat() - 0.5f)*4, 0);
            }

            Offset3 offset = new Offset3(0.3f,-0.55f,0f);
            // The inherited speed array replaces the default offset only when it has at least
            // three entries.
            if (super.speed != null && super.speed.length >=3){
                offset = new Offset3(super.speed[0],super.speed[1],super.speed[2]);
            }
            // The random part is truncated to an int, then sizes below 10 are raised to 10. For
            // example, pointSize 8, sizeRange 10 and nextFloat 0.37 give 8+3=11 and keep it, while
            // 4+3=7 becomes 10.
            float size = (this.pointSize + (int) (spawnRandom.nextFloat() * sizeRange));

            int color = Color.argb(255, 0, 0, 0);
            float ss = size < 10f ? 10f : size;
            emitter.emit(lifeVector, color, offset, elapsedSeconds - 0.02f, ss,this.rows,this.cols);
        }
    }

    @Override
    protected void drawParticles(float elapsedSeconds, float surfaceWidth, float surfaceHeight, boolean recording) {
        if (effect == null) {
            onInit();
        }
        // Clearing the flag first makes the burst fire once for each time the flag is set.
        if (enabled) {
            enabled = false;
            spawnParticles(particles, elapsedSeconds, (int)this.countPerTime);
        }
        // With timeInterval 20 and speed 2, the threshold is 10.5, so mode resets and a burst
        // fires every 11 frames. A speed of 0 makes the threshold infinite.
        if (!recording){
            mode = mode +1;
            if (mode >= this.timeInterval*(1f/speed)+0.5f){
                mode = 0;
                spawnParticles(particles, elapsedSeconds, (int)this.countPerTime);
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

        // setScale runs before setProgress, so theta is computed from whatever progress holds at
        // that moment.
        effect.use();
        effect.setScale(this.speed);
        effect.setProgress(this.rotateSpeed);
        effect.draw(this.mvpMatrix, elapsedSeconds);
        effect.setSurfaceSize(surfaceWidth,surfaceHeight);
        // The delta is measured in wall-clock seconds, for example 0.033 for frames 33 ms apart.
        particles.updateVelocities(this.speed,(currentTime - lastFrameMillis) / 1000f);
        lastFrameMillis = currentTime;
        particles.setupAttributes(effect);
        particles.draw();
        particles.enableAttributes(effect);

    }

    @Override
    public void onTimeChanged(float time) {
        this.speed = time;
    }

    @Override
    public void onDestroy() {
        // Nulling the effect after release makes the next drawParticles rebuild it through onInit.
        super.onDestroy();
        if (effect != null) {
            effect.release();
        }
        effect = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Guards against building a second program and texture if onInit() runs twice.
        if (effect != null) {
            return;
        }
        effect = new RainfallEffect(getContext(),this.bitmap);
        // startNanos is set only on the first init, so a rebuild keeps the original start.
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        gravity = new Vector3(0,-2f,0);
        drift = 0.5f;
    }

}
