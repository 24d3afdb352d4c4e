/*
 * Draws one of several preset particle effects, chosen by an integer mode, over the input image
 * using a texture loaded from a resource. setMode resets every emitter parameter to its default
 * and applies the preset for the mode and then the scale factor. It then rebuilds the shape
 * renderer and the texture and pushes the values into the emitter. applyEffect seeds and tops up
 * the particle buffer at rates that depend on the mode, then draws it. The scaled flag links
 * setScale to setMode: clearing it makes the next frame rebuild. onInit creates the buffer, sized
 * by mode, then calls setMode, so it must run on the GL thread.
 */
package app.filter.particle;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.particle.buffer.ParticleBuffer;
import app.filter.particle.buffer.ParticleEmitter;
import app.particle.geometry.Offset3;
import app.particle.geometry.TextureLoader;
import app.particle.geometry.Vector3;
import app.particle.effect.ShapeRenderer;

public class ParticleModeFilter extends TimedGpuFilter {
    /**
     * Holds the GL texture name, and is -1 while no texture is loaded.
     */
    private int textureId = -1;
    /**
     * Selects the preset; values 1 to 6 have their own settings, and any other value keeps the
     * defaults.
     */
    private int mode = 0;
    private int resourceId = 0;

    private ShapeRenderer shape;
    private ParticleBuffer particles;
    private Vector3 origin = new Vector3(0.0F, 0.0F, 0.0F);
    private Offset3 offset = new Offset3(0.0F, 0.5F, 0.0F);
    private int color = Color.rgb(255, 50, 5);

    private float spread = 360.0F;
    private float speed = 2.0F;
    private float particleSize = 160.0F;
    private ParticleEmitter emitter;
    private float rotationX = 0.0F;
    private float rotationY = 0.0F;
    private float rotationZ = 0.0F;
    private float colorR = 255.0F;
    private float colorG = 255.0F;
    private float colorB = 255.0F;
    private float density = 50.0F;
    /**
     * False until setMode has applied the current scale; while it is false, applyEffect calls
     * setMode on the next frame.
     */
    private boolean scaled = false;
    private float scale = 1.0F;

    public ParticleModeFilter(Context context, int particleMode, int textureRes) {
        super(context);
        mode = particleMode;
        resourceId = textureRes;

        scaled = false;
    }

    /**
     * Creates the emitter on first use, otherwise copies the current fields into it. The fields
     * must already hold final values, as setMode ensures before calling here.
     */
    private void updateEmitter() {
        if(emitter == null) {
            emitter = new ParticleEmitter(origin, offset, color, spread, speed, particleSize);
        }else {
            emitter.setParticleSize(particleSize);
            emitter.setOrigin(origin);
            emitter.setDirection(offset);
            emitter.setColor(color);
            emitter.setSpread(spread);
            emitter.setSpeed(speed);
        }
        emitter.setDensity(density);
        emitter.setRotation(this.rotationX, this.rotationY, this.rotationZ);
        emitter.setColorComponents(this.colorR, this.colorG, this.colorB);
        emitter.setDensity(density);
    }

    @Override
    protected void applyEffect(float time) {
        if(emitter == null) {
            updateEmitter();
        }

        // Covers drawing before onInit has run, by building the buffer, renderer, texture and
        // emitter.
        if ((particles == null) || (shape == null)) {
            onInit();
        }
        // After setScale, this rebuilds the mode with the new scale on the next frame.
        if(!scaled) {
            setMode(mode);
        }

        if(needsInit) {
            needsInit = false;
            // The first burst is 5 particles for mode 1, 10 for mode 6 and 2 for every other mode.
            if(this.mode == 1) {
                this.emitter.addParticles(this.particles, time, 5);
            }else if(this.mode == 6) {
                this.emitter.addParticles(this.particles, time, 10);
            }else {
                this.emitter.addParticles(this.particles, time, 2);
            }
        }
        frameCount += 1;
        // Modes 1 and 6 add 3 particles every 21 frames, mode 3 adds 3 every 31 frames, and the
        // rest add 1 every 21 frames.
        if((this.mode == 1) || (this.mode == 6)) {
            if(frameCount > 20) {
                frameCount = 0;
                this.emitter.addParticles(this.particles, time, 3);
            }
        }else if(this.mode == 3) {
            if(frameCount > 30) {
                frameCount = 0;
                this.emitter.addParticles(this.particles, time, 3);
            }
        }else if(frameCount > 20) {
            frameCount = 0;
            this.emitter.addParticles(this.particles, time, 1);
        }

        float shaderTime;
        // Shader time: with external timing this is currentTime in seconds elapsed since baseTime,
        // the same clock the particles were emitted on.
        if(baseTime >= 0) {
            shaderTime = (currentTime - baseTime) / 1000.0F;
        }else {
            shaderTime = time;
        }
        // shape is set here because setMode creates a renderer in every branch whenever it
        // rebuilds.
        shape.use();
        shape.setUniforms(mvpMatrix, shaderTime, textureId);
        particles.bind(shape);
        particles.draw();
        particles.unbind(shape);
    }

    public void setMode(int modeValue) {
        // Rebuilds only when there is no renderer yet, the mode actually changes or the scale
        // changed; every field is reset to defaults before the mode-specific overrides.
        if((this.shape == null) || (this.mode != modeValue) || !scaled) {
            this.mode = modeValue;
            this.origin = new Vector3(0.0F, 0.0F, 0.0F);
            this.offset = new Offset3(0.0F, 0.5F, 0.0F);
            this.spread = 360.0F;
            this.speed = 2.0F;
            this.particleSize = 160.0F;
            this.density = 50.0F;
            this.color = Color.rgb(255, 50, 5);
            // Releases the old renderer before any branch below creates its replacement.
            if(this.shape != null) {
                this.shape.release();
                this.shape = null;
            }
            this.colorR = 255.0F;
            this.colorG = 255.0F;
            this.colorB = 255.0F;
            // The default rotation is 2 on each axis; modes 1, 2 and 3 override it.
            this.rotationX = 2.0F;
            this.rotationY = 2.0F;
            this.rotationZ = 2.0F;
            if(this.mode == 1) {
                this.particleSize = 35.0F;
                this.density = 15.0F;
                this.rotationX = 3.0F;
                this.rotationY = 0.0F;
                this.rotationZ = 0.0F;
                this.shape = ShapeRenderer.create(getContext(), 0);
                this.origin = new Vector3(0.0F, 2.0F, 0.0F);
                this.offset = new Offset3(0.0F, -0.5F, 0.0F);
                this.spread = 5.0F;
            }else if(this.mode == 2) {
                this.rotationX = 3.0F;
                this.rotationY = 0.0F;
                this.rotationZ = 0.0F;
                this.shape = ShapeRenderer.create(getContext(), 0);
                this.origin = new Vector3(0.0F, -2.0F, 0.0F);
                this.offset = new Offset3(0.0F, 0.5F, 0.0F);
                this.spread = 5.0F;
                this.color = Color.rgb(220, 20, 5);
                this.colorR = 30.0F;
                this.colorG = 0.0F;
                this.colorB = 0.0F;
            }else if(this.mode == 3) {
                this.rotationX = 0.0F;
                this.rotationY = 1.0F;
                this.rotationZ = 0.0F;
                this.shape = ShapeRenderer.create(getContext(), 0);
                this.origin = new Vector3(-2.0F, 1.5F, 0.0F);
                this.offset = new Offset3(0.5F, 0.0F, 0.0F);
                this.spread = 5.0F;
                this.color = Color.rgb(220, 20, 5);
                this.colorR = 30.0F;
                this.colorG = 0.0F;
                this.colorB = 0.0F;
            }else if(this.mode == 4) {
                this.shape = ShapeRenderer.create(getContext(), 0);
                this.origin = new Vector3(2.1F, 2.1F, 0.0F);
                this.offset = new Offset3(-0.5F, -0.08F, 0.0F);
                this.spread = 0.0F;
                this.color = Color.rgb(0, 50, 180);
                this.colorR = 0.0F;
                this.colorG = 80.0F;
                this.colorB = 140.0F;
            }else if(this.mode == 5) {
                // Mode 5 keeps every default value.
                this.shape = ShapeRenderer.create(getContext(), 0);
            }else if(this.mode == 6) {
                // Mode 6 keeps the default origin and spread but shares mode 1's size and density,
                // with a lower speed.
                this.particleSize = 35.0F;
                this.density = 15.0F;
                this.speed = 0.6F;
                this.shape = ShapeRenderer.create(getContext(), 0);
            }else {
                this.shape = ShapeRenderer.create(getContext(), 0);
            }

            // Reloaded on every mode rebuild; the previous texture is deleted first.
            if(this.textureId != -1) {
                GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            }
            this.textureId = TextureLoader.loadTexture(getContext(), this.resourceId);
            // the scale factor is applied to the freshly reset values on every rebuild
            {
                scaled = true;
                // Because the values were just reset, repeated rebuilds do not compound; with
                // scale 0.5 the defaults become size 80, speed 1 and density 25.
                particleSize *= scale;
                speed *= scale;
                density *= scale;
            }
            // Creates the emitter, or pushes the rebuilt values into the existing one.
            updateEmitter();
        }
    }

    /**
     * Takes effect on the next frame, when applyEffect finds scaled false and calls setMode.
     */
    public void setScale(float scaleValue) {
        this.scale = scaleValue;
        this.scaled = false;
    }

    @Override
    public void onDestroy() {
        // The texture name is cleared, so a later setMode loads a new texture without deleting
        // this one again.
        if(this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            this.textureId = -1;
        }
        if(shape != null) {
            shape.release();
            shape = null;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Sets the size given to ParticleBuffer: 20 for modes 1 and 6, 6 otherwise. The buffer is
        // built only once, so a later mode change keeps its first size.
        int i = 6;
        if((this.mode == 1) || (this.mode == 6)) {
            i = 20;
        }
        if(this.particles == null) {
            this.particles = new ParticleBuffer(i);
            // Restarts the internal clock whenever a new buffer is created.
            startNanos = System.nanoTime();
        }

        if(this.startNanos == -1L) {
            startNanos = System.nanoTime();
        }
        // Builds the renderer, texture and emitter for the current mode.
        setMode(mode);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}
