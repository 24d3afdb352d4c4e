/*
 * Runs the tiled particle effect frame by frame, spawning particles into a TiledParticles ring
 * buffer and drawing them with a TiledSprite program. The sprite is created lazily on the first
 * draw and released in onDestroy. A one-shot burst follows each time enabled is set. Outside
 * recording, a frame counter adds batches at an interval that the speed factor from onTimeChanged
 * shortens. Velocities then advance by the real time between draws.
 */
package com.dorvatro.beauty.videoeditor.rhythm.tiled;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

public final class TiledEffect extends AbstractParticleFilter {
    @Override
    public void onTimeChanged(float speed) {
          // This value drives the spawn threshold, the sprite's scale factor and theta, and the
          // velocity update.
          speedFactor = speed;
    }

    private final Random random = new Random();
    private TiledSprite sprite;
    private int particleCount = 50;
    private float speedFactor = 1;
    private Vector3 gravity;
    private float speedScale;
    private long lastTimeMillis = -1;
    private final Random rng = new Random();

    /**
     * Constructs the effect with room for the given number of particles.
     *
     * @param particleCount The number of particles.
     */
    public TiledEffect(Context context, int particleCount) {
        super(context);
        this.particleCount = particleCount;
        // Capacity is fixed here; beyond it, new particles reuse the oldest slots.
        particles = new TiledParticles(particleCount);
    }

    public TiledEffect(final Context context, final Bitmap bitmap) {
        this(context, 1000);
        // Kept for onInit, which builds the sprite's texture from it when the sprite is first
        // created.
        this.bitmap = bitmap;
    }

    /**
     * OpenGL particles to render.
     */
    private final TiledParticles particles;

    /**
     * Spawns particles with a random horizontal velocity component and a
     * random texture cell.
     */
    private void spawn(TiledParticles particles, final float time, int number) {
        for (int i = 0; i < number; i++) {
            if (gravity == null) {
                gravity = new Vector3(0, 0, 0);
            }
            // The x velocity is uniform in [-1, 1), and y is fixed at -2.
            Vector3 v = new Vector3((rng.nextFloat() - 0.5f) * 2, -2, 0);
            Offset3 s = new Offset3(0, 0.15f, 0);
            float[] speed = this.speed;
            // Three or more speed entries replace the default offset (0, 0.15, 0).
            if (speed != null && speed.length >= 3)
                s = new Offset3(speed[0], speed[1], speed[2]);
            // The random part is truncated before adding pointSize, and the result is clamped to at
            // least 10.
            float size = pointSize + (int) (rng.nextFloat() * sizeRange);
            if (size < 10)
                size = 10;
            int color = Color.argb(255, 0, 0, 0);
            particles.addParticle(v, color, s, time - 0.02f, size, rows, cols);
        }
    }

    @Override
    protected void drawParticles(float time, float w, float h, boolean recording) {
        if (sprite == null) {
            onInit();
        }
        if (enabled) {
            enabled = false;
            spawn(particles, time, (int) countPerTime);
        }
        if (!recording) {
            // With timeInterval 12 and speedFactor 3 the threshold is 4.5, so a batch spawns every
            // fifth frame. With a positive timeInterval, speedFactor 0 makes the threshold
            // infinite.
            mode++;
            // Spawn interval shrinks as the speed factor grows.
            if (mode >= timeInterval * (1 / speedFactor) + 0.5f) {
                mode = 0;
                spawn(particles, time, (int) countPerTime);
            }
        }
        if (startFrame >= 0) {
            time = ((float) endFrame) / 1000;
        }
        long at = System.currentTimeMillis();
        if (lastTimeMillis == -1)
            lastTimeMillis = at;
        sprite.use();
        sprite.setScaleFactor(speedFactor);
        sprite.setProgress(rotateSpeed);
        // draw needs the use() call above, since its glUniform calls target the current program.
        sprite.draw(cols, mvpMatrix, time);

        sprite.setSurfaceSize(w, h);
        particles.updateVelocities(speedFactor, (at - lastTimeMillis) / 1000f);
        lastTimeMillis = at;
        particles.setupAttributes(sprite);
        particles.draw();
        // This call ends by disabling the a_Location array bound in setupAttributes.
        particles.enableAttributes(sprite);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sprite != null)
            sprite.release();
        sprite = null;
    }

    @Override
    public void onInit() {
        super.onInit();
        // An existing sprite ends initialisation early, so a new program and texture are made only
        // after onDestroy has cleared it.
        if (sprite != null)
            return;
        sprite = new TiledSprite(getContext(), bitmap);
        if (startNanos == -1)
            startNanos = System.nanoTime();

        gravity = new Vector3(0, -2, 0);
        speedScale = 0.5f;
    }
}
