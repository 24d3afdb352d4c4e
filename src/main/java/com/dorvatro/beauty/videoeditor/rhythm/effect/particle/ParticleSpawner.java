/*
 * Creates particles in batches for a ParticleEmitter, each placed on the upper half of a circle of
 * radius 0.5 centered at (spawn x, -2), with a color and size drawn around the configured base
 * values. emitParticles takes the target emitter, the start time and the number of particles, and
 * all randomness comes from one Random per spawner. The rotation scratch arrays are shared fields,
 * so calls on one instance must not overlap.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect.particle;

import android.graphics.Color;
import android.opengl.Matrix;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import java.util.Random;

public class ParticleSpawner {

    private final Random random = new Random();
    /**
     * Total range, in degrees, of each random Euler angle; 90 gives angles in [-45, 45).
     */
    private float spread;
    private float emitRate;
    private Vector3 spawnCenter;
    private Offset3 startPosition;
    private int color;
    /**
     * Scratch arrays reused for every particle of a batch.
     */
    private float[] matrix = new float[16];
    private float[] initialPosition = new float[4];
    private float[] rotatedPosition = new float[4];

    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private float offsetZ = 0.0f;
    private float size;

    /**
     * Default per-channel color jitter; 255 lets a channel move by up to about ±127 before
     * wrapping.
     */
    private float colorJitterR = 255.0f;
    private float colorJitterG = 255.0f;
    private float colorJitterB = 255.0f;
    /**
     * Size jitter width; 20 adds a whole number from -10 to 9 to the base size.
     */
    private float sizeJitter = 20.0f;


    public ParticleSpawner(Vector3 spawnCenter, Offset3 startPosition, int color,
                           float spread, float emitRate, float size) {
        this.spawnCenter = spawnCenter;
        this.startPosition = startPosition;
        this.color = color;
        this.spread = spread;
        this.emitRate = emitRate;
        initialPosition[0] = startPosition.x;
        initialPosition[1] = startPosition.y;
        initialPosition[2] = startPosition.z;
        this.size = size;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public void setColorJitter(float colorJitterR,float colorJitterG,float colorJitterB) {
        this.colorJitterR = colorJitterR;
        this.colorJitterG = colorJitterG;
        this.colorJitterB = colorJitterB;
    }

    public void setSpawnCenter(Vector3 center) {
        this.spawnCenter = center;
    }

    /**
     * The third argument is the count of particles added; zero or a negative value adds none.
     */
    public void emitParticles(ParticleEmitter particles, float currentTime, int elapsedNanos) {
        for (int i = 0; i < elapsedNanos; ++i) {
            final float xRot = (random.nextFloat() - 0.5f) * this.spread;
            final float yRot = (random.nextFloat() - 0.5f) * this.spread;
            final float zRot = (random.nextFloat() - 0.5f) * this.spread;
            Matrix.setRotateEulerM(this.matrix, 0, xRot, yRot, zRot);
            Matrix.multiplyMV(rotatedPosition, 0, matrix, 0, initialPosition, 0);

            random.nextFloat();
            float speed = emitRate;

            // A missing center becomes the origin and is kept for later batches.
            if (spawnCenter == null) {
                spawnCenter = new Vector3(0, 0, 0);
            }
            // x is spread over offsetX around the center's x, e.g. offsetX 1 with center x 0 gives
            // [-0.5, 0.5).
            float x = (random.nextFloat() - 0.5f) * this.offsetX + spawnCenter.x;
            // y = sqrt(r*r - x*x) - 2 with r = 0.5
            float atThisObject = 0.25f;
            // For x = 0.3: sqrt(0.25 - 0.09) = 0.4, so y = -1.6; x = 0 gives the top of the arc,
            // -1.5.
            float y = (float) (Math.sqrt(atThisObject - x * x) - 2);
            if (y < -2f) {
                y = -2f + (-2f - y);
            }
            Vector3 v = new Vector3(x, y, 0);

            // The offset is the position relative to y = -2, e.g. (0.3, -1.6) becomes (0.3, 0.4, z
            // of the start position).
            Offset3 offset = new Offset3(v.x, v.y - -2f, initialPosition[2]);

            int rgb = this.color;
            int red = Color.red(rgb);
            int green = Color.green(rgb);
            int blue = Color.blue(rgb);
            red += (int) (this.colorJitterR * (random.nextFloat() - 0.5f));
            green += (int) (this.colorJitterG * (random.nextFloat() - 0.5f));
            blue += (int) (this.colorJitterB * (random.nextFloat() - 0.5f));
            // Channels outside 0..255 wrap around instead of clamping, e.g. 10 - 30 = -20 becomes
            // 235 and 275 becomes 20.
            if (red < 0)
                red = 255 + red;
            else if (red > 255)
                red = red - 255;
            if (green < 0)
                green = 255 + green;
            else if (green > 255)
                green = green - 255;
            if (blue < 0)
                blue = 255 + blue;
            else if (blue > 255)
                blue = blue - 255;

            float size = this.size + (int)  (this.sizeJitter * (random.nextFloat() - 0.5f));
            // Sizes below 10 are raised to 10, e.g. base 12 with jitter -7 gives 5, which becomes
            // 10.
            if (size < 10f)
                size = 10f;

            // The start time is set 0.02 before currentTime, so the particle already has a small
            // positive age on the frame it is added.
            particles.addParticle(v, Color.argb(255, red, green, blue), offset, currentTime - 0.02f, size);
        }
    }

    public void setSize(float v) {
        this.size = v;
    }

    public void setOffset(float x,float y,float z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    public void setEmitRate(float v) {
        this.emitRate = v;
    }
}
