/*
 * Renders the star effect: each draw emits a batch when the enabled flag is set and, outside
 * recording, every few frames, then uploads sprite uniforms, moves particles by the wall-clock
 * time since the previous draw times speedFactor, and draws them. speedFactor is simply the last
 * value onTimeChanged received, so it controls emission pacing, particle motion and the sprite's
 * rotation and scale together. The sprite is built lazily on the first draw, and onInit keeps an
 * existing sprite and start time.
 */
package com.dorvatro.beauty.videoeditor.rhythm.star2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

/**
 * Star particles start on one of the four edges of a 4x4 square around the origin and drift toward
 * the centre; emission is paced by frame count scaled by speedFactor.
 */
public final class StarEffect extends AbstractParticleFilter {
    private final Random rng1 = new Random();
    private int particleCount = 50;
    private final StarParticleSystem particles;
    private StarSprite sprite;
    /**
     * Starts at 1 and is overwritten only by onTimeChanged.
     */
    private float speedFactor = 1;
    private long lastFrameMillis = -1;
    private Vector3 origin;
    private float alpha;

    public StarEffect(Context context, int particleCount){
        super(context);
        this.particleCount = particleCount;
        particles = new StarParticleSystem(particleCount);
    }

    public StarEffect(final Context context,Bitmap bitmap){
        this(context,1000);
        this.bitmap = bitmap;
    }


    private final Random rng = new Random();
    private void emitParticles(final StarParticleSystem particles, final float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            if (origin == null)
                origin = new Vector3(0, 0, 0);
            Vector3 position;
            Offset3 direction;
            // start on a random edge of the screen
            int edge = rng.nextInt(4);
            if (edge == 0) {
                position = new Vector3((rng.nextFloat() - 0.5f) * 4, 2, 0);
            } else if (edge == 1) {
                position = new Vector3(-2, (rng.nextFloat() - 0.5f) * 4, 0);
            } else if (edge == 2) {
                position = new Vector3((rng.nextFloat() - 0.5f) * 4, -2, 0);
            } else {
                position = new Vector3(2, (rng.nextFloat() - 0.5f) * 4, 0);
            }
            // A tenth of the start offset, pointed at the origin, means the particle arrives after
            // 10 seconds at speedFactor 1; e.g. a start of (2, 1) gives a direction of (-0.2,
            // -0.1).
            direction = new Offset3(-position.x / 10, -position.y / 10, 0);
            if (speed != null && speed.length >= 3) {
                // A speed array replaces the centre-seeking direction for every particle.
                direction = new Offset3(speed[0], speed[1], speed[2]);
            }

            float size = pointSize;
            if (sizeRange != 0) {
                size += (int) (rng.nextFloat() * sizeRange);
            } else {
                // With no sizeRange, rolls 0 to 4 keep the base size, 5 to 8 double it and 9
                // quadruples it, which is 50%, 40% and 10%.
                int sizeRoll = rng.nextInt(10);
                if (sizeRoll > 4 && sizeRoll <= 8) {
                    size *= 2;
                } else if (sizeRoll > 8) {
                    size *= 4;
                }
            }
            if (size < 10) {
                size = 10;
            }
            // The colour is opaque black; the star fragment shader takes its colour from the
            // texture, not from v_Color.
            particles.addParticle(position, Color.argb(255, 0, 0, 0), direction, currentTime - 0.02f, size, rows, cols);
        }
    }

    @Override
    protected void drawParticles(float currentTime, float viewW, float viewH, boolean recording) {
        if (sprite == null) {
            onInit();
        }
        // The flag is cleared before the burst, so the next frame does not repeat it.
        if(enabled){
            enabled = false;
            emitParticles(particles, currentTime, (int) countPerTime);
        }
        if (!recording) {
            mode++;
            // Emission interval in frames shrinks as speedFactor grows; e.g. timeInterval 10 at speedFactor
            // 2 emits every 6th frame. speedFactor of zero makes the threshold infinite, so no timed
            // emission happens.
            if (mode >= (timeInterval * (1.0f / (speedFactor))) + 0.5f) {
                mode = 0;
                emitParticles(particles, currentTime, (int) countPerTime);
            }
        }
        float time = 0;
        // A non-negative startFrame pins the shader time to endFrame / 1000 instead of
        // currentTime.
        if (startFrame >= 0) {
            time = endFrame / 1000f;
        } else {
            time = currentTime;
        }
        long nowMillis = System.currentTimeMillis();
        if (lastFrameMillis == -1) {
            lastFrameMillis = nowMillis;
        }
        sprite.use();
        // setSpeed must run before draw, which uploads the values it stores.
        sprite.setSpeed(speedFactor);
        sprite.setProgress(rotateSpeed);
        sprite.draw(cols, mvpMatrix, time);
        sprite.setSurfaceSize(viewW,viewH);
        // The elapsed time is measured before lastFrameMillis is reset; on the first frame it is zero.
        particles.updateVelocities(speedFactor, (nowMillis - lastFrameMillis) / 1000f);
        lastFrameMillis = nowMillis;
        particles.setupAttributes(sprite);
        particles.draw();
        particles.enableAttributes(sprite);
    }

    @Override
    public void onTimeChanged(float mVideoProgress) {
        // No clamping or decay: the value is used as it is until the next call.
        this.speedFactor = mVideoProgress;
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
        sprite = new StarSprite(getContext(),bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        origin = new Vector3(0, 0, 0);
        alpha = 0.5f;
    }

}
