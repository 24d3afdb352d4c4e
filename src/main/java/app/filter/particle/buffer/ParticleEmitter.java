package app.filter.particle.buffer;

import android.graphics.Color;
import android.opengl.Matrix;

import java.util.Random;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

/**
 * Shoots particles from an origin along a direction. Each particle's direction is turned by a
 * random angle of up to spread/2 degrees, weighted per axis by the rotation, and its speed is
 * raised by a random share of up to speed. Its colour is the colour plus a random share of the
 * colour components (0-255), and its size the particle size varied by up to density/2 percent.
 */
public class ParticleEmitter {
    private Vector3 origin;
    /**
     * w = 0 marks a direction for the 4x4 multiply.
     */
    private float[] direction = new float[4];
    private int color;
    private float spread;
    private float speed;
    private float particleSize;
    private float density;
    private float rotationX = 1.0f;
    private float rotationY = 1.0f;
    private float rotationZ = 1.0f;
    private float colorR;
    private float colorG;
    private float colorB;
    private final Random random = new Random();
    private final float[] rotationMatrix = new float[16];
    private final float[] resultVector = new float[4];

    public ParticleEmitter(Vector3 origin, Offset3 direction, int color, float spread, float speed,
                           float particleSize) {
        this.origin = origin;
        setDirection(direction);
        this.color = color;
        this.spread = spread;
        this.speed = speed;
        this.particleSize = particleSize;
    }

    public void setOrigin(Vector3 origin) {
        // The origin is kept by reference; each add copies its current x, y and z.
        this.origin = origin;
    }

    public void setDirection(Offset3 direction) {
        // The values are copied, so later changes to the Offset3 do not turn the emitter.
        this.direction = new float[]{direction.x, direction.y, direction.z, 0.0f};
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setParticleSize(float particleSize) {
        this.particleSize = particleSize;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setRotation(float x, float y, float z) {
        rotationX = x;
        rotationY = y;
        rotationZ = z;
    }

    public void setColorComponents(float r, float g, float b) {
        colorR = r;
        colorG = g;
        colorB = b;
    }

    public void addParticles(ParticleBuffer buffer, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            // Each axis angle is uniform in ±spread/2 degrees times its rotation weight; a weight
            // of 0 leaves that axis unturned.
            Matrix.setRotateEulerM(rotationMatrix, 0,
                    (random.nextFloat() - 0.5f) * spread * rotationX,
                    (random.nextFloat() - 0.5f) * spread * rotationY,
                    (random.nextFloat() - 0.5f) * spread * rotationZ);
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, direction, 0);
            // The factor is 1 to 1 + speed, so a particle's direction is never shortened.
            float speedAdjustment = 1f + random.nextFloat() * speed;
            Offset3 thisDirection = new Offset3(resultVector[0] * speedAdjustment,
                    resultVector[1] * speedAdjustment, resultVector[2] * speedAdjustment);
            // Each component gains 0 up to its colour component value and is capped at 255; the
            // alpha of color is not carried over.
            int thisColor = Color.rgb(
                    Math.min(255, Color.red(color) + (int) (random.nextFloat() * colorR)),
                    Math.min(255, Color.green(color) + (int) (random.nextFloat() * colorG)),
                    Math.min(255, Color.blue(color) + (int) (random.nextFloat() * colorB)));
            // For example, a density of 20 gives sizes within ±10% of particleSize.
            float thisSize = particleSize * (1f + (random.nextFloat() - 0.5f) * density / 100f);
            // Every particle of this call shares currentTime as its start time.
            buffer.addParticle(origin, thisColor, thisDirection, currentTime, thisSize);
        }
    }
}
