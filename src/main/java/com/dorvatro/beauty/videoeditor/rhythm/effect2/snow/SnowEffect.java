/*
 * Renders particles that enter at the left edge and drift right, at a speed that onTimeChanged
 * sets directly. Each drawParticles call builds the program on demand and emits batches on a
 * frame-counted schedule scaled by speedFactor. It passes the speed and the seconds since the
 * previous draw to the particle store, then draws through SnowProgram, whose shader transforms
 * positions by mvpMatrix.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

public final class SnowEffect extends AbstractParticleFilter {

    private final Random random = new Random();
    private Vector3 direction;
    private int particleCount=50;
    private final SnowParticles particles;
    private float phase;
    private SnowProgram program;
    private float speedFactor = 1.0F;
    /**
     * Time of the previous draw in milliseconds; -1 until the first draw.
     */
    private long startTime = -1L;
    private final Random spawnRandom = new Random();



    public SnowEffect(Context context, int count) {
        super(context);
        // count is used as given; the Bitmap constructor passes 1000.
        particleCount = count;
        particles = new SnowParticles(count);
    }

    public SnowEffect(Context context, Bitmap bitmap) {
        this(context, 1000);
        this.bitmap = bitmap;
    }

    private void spawnParticles(SnowParticles snowParticles, float time, int count) {
        for (int i = 0; i < count; i++) {
            if (direction == null)
                direction = new Vector3(0.0F, 0F, 0.0F);
            // x starts at -1, the left edge, and y is spread evenly over [-2, 2).
            Vector3 position = new Vector3(-1.0f, (spawnRandom.nextFloat() - 0.5F) * 4.0F, 0.0F);
            // The default drift is rightward at 0.3; a speed array of three or more values
            // replaces it.
            Offset3 velocity = new Offset3(0.3f, 0f, 0f);
            if (speed != null && speed.length >= 3) {
                velocity = new Offset3(speed[0], speed[1], speed[2]);
            }
            // The random part is truncated to a whole number before it is added, with a floor of
            // 10 on the result.
            float size = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (size < 10F)
                size = 10F;
            // Every particle gets the same opaque black value.
            snowParticles.emit(position, Color.argb(0xff, 0, 0, 0), velocity, time - 0.02F, size, rows, cols);
        }
    }

    @Override
    protected void drawParticles(float elapsedTime, float surfaceWidth, float surfaceHeight, boolean recording) {
        if (program == null)
            onInit();
        // One extra batch runs when enabled is set, which is then cleared.
        if (enabled) {
            enabled = false;
            spawnParticles(particles, elapsedTime, (int) countPerTime);
        }
        if (!recording) {
            mode++;
            // speedFactor comes straight from onTimeChanged, so a speed of 0 divides to infinity and
            // spawning stops after the first batch.
            if (mode >= (timeInterval * (1.0f / speedFactor) + 0.5f)) {
                mode = 0;
                spawnParticles(particles, elapsedTime, (int) countPerTime);
            }
        }
        float time;
        // A non-negative startFrame selects endFrame in seconds as the shader time.
        if (startFrame >= 0)
            time = endFrame / 1000.0F;
        else
            time = elapsedTime;

        long nowTime = System.currentTimeMillis();
        // The first draw gets a zero interval.
        if (startTime == -1L)
            startTime = nowTime;
        program.use();
        // setScale uses the program's progress from before this frame's setProgress call.
        program.setScale(speedFactor);
        program.setProgress(rotateSpeed);
        program.draw( cols, mvpMatrix, time);
        program.setSurfaceSize(surfaceWidth, surfaceHeight);
        // A 33 ms gap between draws passes 0.033 s; startTime then moves to now, so the next
        // interval starts from this draw.
        particles.updateVelocities(speedFactor, (nowTime - startTime) / 1000f);
        startTime = nowTime;
        particles.setupAttributes(program);
        particles.draw();
        particles.enableAttributes(program);
    }

    @Override
    public void onTimeChanged(float speed) {
        // Written directly rather than queued, and used unclamped for both the spawn period and
        // the movement.
        speedFactor = speed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (program != null)
            program.release();
        program = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Keeps an existing program and texture.
        if (program != null)
            return;
        program = new SnowProgram(getContext(), bitmap);
        if (startNanos == -1L)
            startNanos = System.nanoTime();
        direction = new Vector3(0, -2F, 0.0F);
        phase = 0.5F;
    }
}
