/*
 * Renders a shower of coloured particles whose speed spikes on a beat and then decays. Each
 * drawParticles call builds the GL program on demand and emits batches at the top edge on a
 * schedule counted in frames. It then moves the particles by the wall-clock time since the
 * previous draw times the current speed, and draws them with RainProgram. onTimeChanged queues a
 * StartTimeTask that resets speedFactor and startTime on the draw thread, and currentSpeed decays
 * from that reset.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2.rain;

import android.content.Context;
import android.graphics.Bitmap;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

public final class RainEffect extends AbstractParticleFilter {

    private final Random random = new Random();
    private Vector3 direction;
    private int particleCount = 50;
    private final RainParticles particles;
    private float phase;
    private RainProgram program;
    /**
     * Millisecond time of the last speed reset; -1 until the first reset, which makes currentSpeed
     * clamp to 1.
     */
    long startTime = -1L;
    float speedFactor = 1.0F;
    private long lastFrameTime = -1L;
    private final Random spawnRandom = new Random();

    public RainEffect(Context context, int count) {
        super(context);
        // A non-positive count falls back to 200, so the particle store is never created empty.
        if (count <= 0)
            count = 200;
        particleCount = count;
        particles = new RainParticles(count);
    }

    public RainEffect(Context context, Bitmap bitmap, int i) {
        this(context, i);
        // The bitmap is only stored here; onInit reads it when it builds the program, and a null
        // bitmap makes RainProgram load its drawable resource instead.
        this.bitmap = bitmap;
    }

    private void spawnParticles(RainParticles rainParticles, float time, int count) {
        for (int i = 0; i < count; i++) {
            if (direction == null)
                direction = new Vector3(0.0F, 3F, 0.0F);
            // x is spread evenly across [-1, 1) and y starts at 1, the top edge of clip space,
            // because the rain vertex shader applies no matrix.
            Vector3 position = new Vector3((spawnRandom.nextFloat() - 0.5F) * 2.0F, 1.0F, 0.0F);
            Offset3 velocity = new Offset3(0.0f, -0.15f, 0);
            // A speed array of at least three values replaces the default downward drift of 0.15
            // units per second, which speedFactor scales further.
            if (speed != null && speed.length >= 3) {
                velocity = new Offset3(speed[0], speed[1], speed[2]);
            }
            // The random part is truncated to a whole number before it is added: pointSize 12,
            // sizeRange 10 and a draw of 0.73 give 12 + 7 = 19, and any result under 10 is raised
            // to 10.
            float size = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (size < 10F)
                size = 10F;
            // Each particle gets one of the five constants below, picked uniformly.
            int colorIndex = spawnRandom.nextInt(5);
            int[] color = new int[]{0x99FF1673, 0x99FFEB11, 0x99DE58FF, 0x993CC6FF, 0x9963E36F};
            rainParticles.emit(position, color[colorIndex], velocity, time - 0.02F, size, rows, cols);
        }
    }

    // Decays from 8 down to 1 over time since the last boost.
    private float currentSpeed() {
        long currentMillis = System.currentTimeMillis();
        // Speed falls by 40 per second: 100 ms after a reset gives 8 - 4 = 4, and from 175 ms on
        // it stays at 1. While startTime is still -1 the difference is huge, so the result is 1.
        float speed = 8.0F - (currentMillis - startTime) * 40.0f / 1000;
        if (speed < 1.0f)
            speed = 1.0f;
        speedFactor = speed > 8.0f ? 8.0f : speed;
        return speedFactor;
    }

    @Override
    protected void drawParticles(float elapsedTime, float surfaceWidth, float surfaceHeight, boolean recording) {
        // The program is also rebuilt here after onDestroy has cleared it.
        if (program == null)
            onInit();
        if (enabled) {
            // enabled asks for one extra immediate batch and is cleared, so it fires once each
            // time it is set.
            enabled = false;
            spawnParticles(particles, elapsedTime, (int) countPerTime);
        }
        if (!recording) {
            mode++;
            float speed = currentSpeed();
            // The spawn period in frames shrinks as speed rises: with timeInterval 10 it is 10.5
            // at speed 1, a batch on every 11th frame, and 1.75 at speed 8, every 2nd frame. While
            // recording, no periodic batches are made and speedFactor is not updated.
            if (mode >= (timeInterval * (1.0f / speed) + 0.5f)) {
                mode = 0;
                spawnParticles(particles, elapsedTime, (int) countPerTime);
            }
        }
        float time;
        // A non-negative startFrame makes the shader time come from endFrame in seconds instead of
        // from elapsedTime.
        if (startFrame >= 0)
            time = endFrame / 1000.0F;
        else
            time = elapsedTime;
        long baseTime = System.currentTimeMillis();

        // On the first draw the interval is 0, so particles do not jump.
        if (lastFrameTime == -1L) {
            lastFrameTime = baseTime;
        }
        // Movement uses wall-clock time between draws, not the frame time elapsedTime, so particle positions
        // depend on real render pacing.
        long nInterval = baseTime - lastFrameTime;
        float interval = (float) nInterval / 1000.0f;
        program.use();
        // setScale reads the program's progress before setProgress updates it, so u_Theta is built
        // from the previous frame's rotateSpeed.
        program.setScale(speedFactor);
        program.setProgress(rotateSpeed);
        // cols is kept at 1 or more before it is passed as the count to setUniformsWithCount.
        if (cols <= 0)
            cols = 1;
        program.draw(cols, mvpMatrix, time);
        program.setSurfaceSize(surfaceWidth, surfaceHeight);
        // Moves every particle by velocity times interval times speedFactor and, when asked,
        // reports their positions to speedListener.
        particles.collectPoints(speedFactor, interval, needParticlePos, speedListener);
        // Updated only after the move, so the next interval is measured from this draw.
        lastFrameTime = baseTime;
        // Binds the attributes, draws, and then runs enableAttributes, which also turns off the
        // a_Location array.
        particles.setupAttributes(program);
        particles.draw();
        particles.enableAttributes(program);
    }

    @Override
    public void onTimeChanged(float speed) {
        // Posted to the draw queue so speedFactor and startTime change on the render thread, not the
        // caller's thread.
        runOnDraw(new StartTimeTask(this, speed));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the GL resources and nulls the program, so the next draw builds a new one.
        if (program != null)
            program.release();
        program = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Repeated calls keep the existing program and texture.
        if (program != null)
            return;
        program = new RainProgram(getContext(), bitmap);
        if (startNanos == -1L)
            startNanos = System.nanoTime();
        phase = 0.5F;
    }
}
