/*
 * Draws a snow effect as textured point sprites by emitting particles into a SnowParticleSystem
 * and drawing them with a SnowRenderer. Each drawParticles call builds the renderer through onInit
 * if it is missing. It then emits a burst when the enabled flag is set, or when a frame counter
 * reaches a limit set by speedFactor. Finally it moves the particles by the wall-clock time since
 * the previous frame and draws them. onTimeChanged writes speedFactor, which both the burst
 * interval and the renderer's rotation read. onDestroy frees the renderer, and the next draw
 * rebuilds it.
 */
package com.dorvatro.beauty.videoeditor.rhythm.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;

import java.util.Random;

import org.galmerix.lib.util.DensityUtil;

/**
 * Snow particle effect. It emits from a fixed point and lets the emitter move particles according
 * to speedFactor.
 */
public final class SnowEffect extends AbstractParticleFilter {

	private SnowRenderer renderer;

	private Vector3 emitterPosition;

	private float velocityFactor;

	private final Random random = new Random();

	private int particleCount = 50;
	private float speedFactor = 1.0f;
	private long lastTimeMillis = -1L;

	private final ParticleEmitter particleSystem;

	public SnowEffect(Context context, int count) {
		super(context);
		this.particleCount = count;
		this.particleSystem = new SnowParticleSystem(count);
		// The dp-to-px conversion makes the base point size 32 dp on every screen density.
		this.pointSize = DensityUtil.dip2px(getContext(), 32.0f);
	}

	public SnowEffect(Context context, Bitmap snowBitmap) {
		this(context, 50);
		// The bitmap is only read when onInit builds the renderer, so it must be set before the
		// first draw. A null or recycled bitmap falls back to the built-in drawable.
		this.bitmap = snowBitmap;
	}

	private final Random emitRandom = new Random();

	private void emitParticles(ParticleEmitter particleSystem,
			float time, int count) {

		for (int i = 0; i < count; i++) {

			// Falls back to the origin when emitting before onInit has set the emitter to (0, -2,
			// 0).
			if (this.emitterPosition == null) {
				this.emitterPosition = new Vector3(0, 0, 0);
			}
			Vector3 particleCenter = new Vector3(emitterPosition.x,
					emitterPosition.y, 0);

			// The third velocity component is picked evenly from 0, -0.5 and 0.5.
			int sideIndex = emitRandom.nextInt(3);
			float[] sideSpeeds = { 0, -0.5f, 0.5f };
			float forwardSpeed = 0.2f;
			Offset3 velocity = new Offset3(forwardSpeed, 90, sideSpeeds[sideIndex]);
			// Extra size is a random whole number below sizeRange. With a point size of 8 and a
			// range of 6 the result lies in 8 to 13, and anything under 10 is raised to 10.
			int extraSize = (int) (emitRandom.nextFloat() * this.sizeRange);
			float size = this.pointSize + extraSize;
			if (size < 10) {
				size = 10;
			}

			int color = Color.argb(255, 0, 0, 0);

			// The start time is set 0.02 before the given time, so a particle drawn at that same
			// time already has a small positive age in the shader.
			particleSystem.addParticle(particleCenter, color,
					velocity, time - 0.02f, size);
		}

	}

	@Override
	protected void drawParticles(float elapsedTime, float surfaceWidth,
			float surfaceHeight, boolean recording) {
		if (this.renderer == null) {
			onInit();
		}

		// enabled works as a one-shot trigger and is cleared before the burst, so the next frame
		// does not emit again. countPerTime is truncated, so 2.9 emits 2.
		if (this.enabled) {
			this.enabled = false;
			emitParticles(this.particleSystem, elapsedTime,
					(int) this.countPerTime);
		}
		if (!recording) {
			this.mode += 1;
			// Frames between bursts shrink as speedFactor grows. At speed 1 a burst comes every 65
			// frames or so, and at speed 2 about every 33. A speedFactor of 0 makes the limit infinite,
			// so no further bursts come.
			if (this.mode >= 1.0f / this.speedFactor * 65.0f + 0.5f) {
				this.mode = 0;
				emitParticles(this.particleSystem, elapsedTime,
						(int) this.countPerTime);
			}
		}
		// When startFrame is set, the shader time comes from endFrame divided by 1000 (for example
		// 1500 gives 1.5) instead of the caller's elapsedTime.
		if (this.startFrame >= 0) {
			elapsedTime = this.endFrame / 1000.0f;
		}
		long nowMillis = System.currentTimeMillis();
		// The -1 sentinel makes the first frame's step zero instead of the whole time since the
		// epoch.
		if (lastTimeMillis == -1) {
			lastTimeMillis = nowMillis;
		}
		this.renderer.use();
		this.renderer.setScale(speedFactor);
		this.renderer.setProgress(this.rotateSpeed);
		this.renderer.draw(this.cols, this.mvpMatrix, elapsedTime);
		this.renderer.setSurfaceSize(surfaceWidth, surfaceHeight);
		// The step is real time between frames in seconds, so 16 ms gives 0.016 whatever the frame
		// rate; speedFactor is passed alongside it.
		this.particleSystem.updatePositions(speedFactor,
				(nowMillis - lastTimeMillis) / 1000f);
		lastTimeMillis = nowMillis;
		
		// Attributes are bound before draw, and the offset attribute is disabled again afterwards
		// inside enableAttributes.
		this.particleSystem.setupAttributes(this.renderer);
		this.particleSystem.draw();
		this.particleSystem.enableAttributes(this.renderer);
	}

	@Override
	public void onTimeChanged(float progress) {
		speedFactor = progress;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.renderer != null) {
			this.renderer.release();
		}
		// Clearing the reference makes the next drawParticles call rebuild the renderer through
		// onInit.
		this.renderer = null;
	}

	@Override
	public void onInit() {
		super.onInit();
		// Returns early so repeated onInit calls, including the one drawParticles makes, do not
		// rebuild the GL program.
		if (this.renderer != null) {
			return;
		}
		this.renderer = new SnowRenderer(getContext(), this.bitmap);
		// startNanos is stamped here only while it still holds the -1 sentinel.
		if (this.startNanos == -1L) {
			this.startNanos = System.nanoTime();
		}
		this.emitterPosition = new Vector3(0.0f, -2.0f, 0.0f);
		this.velocityFactor = 0.5f;
	}

}
