/*
 * Renders a rain-style particle effect: each draw emits a batch when the enabled flag is set and,
 * outside recording, every few frames, with the gap shrinking as the speed rises. The speed jumps
 * to 8 when RainTimeTask stamps startTime, then decays toward 1. The same speed also scales the
 * sprite uniforms and the particle motion, which uses the wall-clock time since the previous draw.
 * The sprite is built lazily on the first draw and released in onDestroy.
 */
package com.dorvatro.beauty.videoeditor.rhythm.rain2;

import android.content.Context;
import android.graphics.Bitmap;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

public final class RainEffect extends AbstractParticleFilter {
    private final Random rng = new Random();
    private int particleCount = 50;
    private final RainParticleSystem particles;
    private RainSprite sprite;
    private Vector3 origin;
    private float alpha;
    private long lastFrameMillis = -1;

    /**
     * Stays -1 until RainTimeTask stamps it, which keeps currentSpeed at its floor of 1.
     */
    long startTime = -1;
    float speedFactor = 1;

    public RainEffect(Context context, int particleCount){
        super(context);
        this.particleCount = particleCount;
        particles = new RainParticleSystem(particleCount);
    }

    public RainEffect(final Context context,Bitmap bitmap){
        this(context,200);
        this.bitmap = bitmap;
    }


    private final Random spawnRandom = new Random();
    private void emitParticles(final RainParticleSystem particles, final float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            if (origin == null)
                origin = new Vector3(0, 3, 0);
            // The vertex shader uses a_Position as clip space, so x spans the full width and y =
            // -1 is the bottom edge; the default direction moves the particle upward.
            Vector3 position = new Vector3((spawnRandom.nextFloat() - 0.5f) * 2f, -1, 0);
            Offset3 d = new Offset3(0, 0.15f, 0);
            if (speed != null && speed.length >= 3) {
                d = new Offset3(speed[0], speed[1], speed[2]);
            }
            // E.g. pointSize 12 and sizeRange 5 give 12 to 16; anything under 10 is raised to 10.
            float size = pointSize + (int)(spawnRandom.nextFloat() * sizeRange);
            if (size < 10) {
                size = 10;
            }
            int colors[] = {0x99FF1673,0x99FFEB11,0x99DE58FF,0x993CC6FF,0x9963E36F};
            int colorIndex = spawnRandom.nextInt(5);
            // Backdates the start time by 0.02 seconds; each of the five colours is equally
            // likely.
            particles.addParticle(position, colors[colorIndex], d, currentTime - 0.02f, size,rows,cols);
        }
    }

    // drops from 8 to 1 over the time since the last boost
    private float currentSpeed(){
        // At 40 per second the value is 4 after 100 ms and reaches the floor after 175 ms.
        float speed = 8 - (System.currentTimeMillis()-startTime)*(40f)/1000f;
        if(speed<1){
            speed = 1;
        }
        speedFactor = speed>8?8:speed;
        return speedFactor;
    }

    @Override
    protected void drawParticles(float currentTime, float viewW, float viewH, boolean recording) {
        if (sprite == null) {
            onInit();
        }
        if (enabled) {
            enabled = false;
            emitParticles(particles, currentTime, (int) countPerTime);
        }
        // While recording, currentSpeed is not called, so speedFactor keeps its last value.
        if (!recording) {
            mode++;
            float speed = currentSpeed();
            // E.g. timeInterval 10 at speed 4 emits every third frame; at speed 1 it emits every
            // 11th frame.
            if (mode >= timeInterval *(1.0f / speed) + 0.5f) {
                mode = 0;
                emitParticles(particles, currentTime, (int) countPerTime);
            }
        }
        if (startFrame >= 0) {
            currentTime = endFrame / 1000f;
        }
        long nowMillis = System.currentTimeMillis();
        if (lastFrameMillis == -1) {
            lastFrameMillis = nowMillis;
        }
        sprite.use();
        sprite.setSpeed(speedFactor);
        sprite.setProgress(rotateSpeed);
        sprite.draw(mvpMatrix, currentTime);
        sprite.setSurfaceSize(viewW,viewH);
        // The elapsed seconds, which are zero on the first draw, are scaled by speedFactor inside
        // collectLines.
        particles.collectLines(speedFactor, (nowMillis - lastFrameMillis) / 1000f, needParticlePos, speedListener);
        lastFrameMillis = nowMillis;
        particles.setupAttributes(sprite);
        particles.draw();
        particles.enableAttributes(sprite);
    }

    @Override
    public void onTimeChanged(float mVideoProgress) {
        runOnDraw(new RainTimeTask(this,mVideoProgress));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sprite != null) {
            sprite.release();
        }
        sprite = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        if (sprite != null) {
            return;
        }
        sprite = new RainSprite(getContext(),bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        alpha = 0.5f;
    }


}
