/*
 * Draws a star effect as textured point sprites that leave (circleX, circleY) in directions spread
 * around a circle of radius circleR. drawParticles builds the renderer lazily, emits six particles
 * on the enabled trigger and emits periodic bursts whose interval shrinks with speed. It then
 * updates particle velocities by real frame time and draws. onTimeChanged queues a SpeedUpdater
 * that can set speedFactor to 8. decaySpeed then pulls it back to 1 at 20 per second, and both the
 * burst interval and the renderer's rotation follow it.
 */
package com.dorvatro.beauty.videoeditor.rhythm.star;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;

import java.util.Random;

import org.galmerix.lib.util.DensityUtil;

public final class StarEffect extends AbstractParticleFilter {

	private StarRenderer renderer;

	private Vector3 emitterPosition;

	private float velocityFactor;

	private final Random random = new Random();

	private int particleCount = 50;
	float speedFactor = 1.0f;
	private long lastTimeMillis = -1L;
	long speedStartMillis = -1L;

	private final StarParticleSystem particleSystem;

	public StarEffect(Context context, int count) {
		super(context);
		this.particleCount = count;
		this.particleSystem = new StarParticleSystem(count);
		this.pointSize = DensityUtil.dip2px(getContext(), 4.0f);
	}

	public StarEffect(Context context, Bitmap bitmap) {
		this(context, 500);
		this.bitmap = bitmap;
	}

	private final Random emitRandom = new Random();

	private void emitParticles(StarParticleSystem particleSystem,
			float time, int count) {

		for (int i = 0; i < count; i++) {

			if (this.emitterPosition == null) {
				this.emitterPosition = new Vector3(0, 0, 0);
			}
			Vector3 particleCenter = new Vector3(this.circleX,
					circleY, 0);

			// A non-positive radius is written back as 0.3, so later bursts use it too.
			if(circleR <= 0){
				circleR = 0.3f;
			}
			// x is circleX plus a uniform offset in [-circleR, circleR], and y is a random sign
			// times the matching circle height. With circleR 0.3 and offset 0.15, y is ±0.26.
			float direction_x = this.circleX  + (emitRandom.nextFloat() - 0.5f) * circleR * 2.0f;
			// The sqrt works on the distance from circleX, which never exceeds circleR.
			float direction_y = (float) Math.sqrt(Math.max(0f, circleR * circleR
					- (direction_x - this.circleX) * (direction_x - this.circleX)));
			if(emitRandom.nextBoolean()) direction_y = -direction_y;
			
			Offset3 velocity = new Offset3(direction_x, direction_y, 0);
			int extraSize = (int) (emitRandom.nextFloat() * this.sizeRange);
			float size = this.pointSize + extraSize;
			if (size < 10) {
				size = 10;
			}

			int color = Color.argb(255, 0, 0, 0);

			// Passing cols and rows lets each particle pick its atlas cell from the current grid.
			particleSystem.emitInRange(particleCenter, color,
					velocity, time - 0.02f, size ,cols, rows);
		}

	}

	/**
	 * Speed falls from 8 by 20 per second since speedStartMillis and is clamped to 1..8, then
	 * written back to speedFactor. 100 ms after a boost it is 6, and from 350 ms on it is 1. While
	 * speedStartMillis is still -1 the elapsed time is huge, so the result is 1.
	 */
	private float decaySpeed() {
		float currentSpeed = 8 - (System.currentTimeMillis() - speedStartMillis) * 20.0f / 1000f;
		if(currentSpeed < 1){
			currentSpeed = 1;
		}
		speedFactor = currentSpeed > 8 ? 8 : currentSpeed;
		return speedFactor;
	}
	
	@Override
	protected void drawParticles(float elapsedTime, float surfaceWidth,
			float surfaceHeight, boolean recording) {
		if (this.renderer == null) {
			onInit();
		}

		if (this.enabled) {
			this.enabled = false;
			emitParticles(this.particleSystem, elapsedTime,
					6);
		}
		if (!recording) {
			this.mode += 1;
			float currentSpeed = decaySpeed();
			// With timeInterval 40, speed 1 needs 41 frames and speed 8 only 6. decaySpeed only
			// runs when not recording, so while recording speedFactor keeps its last value.
			if (this.mode >= this.timeInterval * (1.0f / currentSpeed) + 0.5f) {
				this.mode = 0;
				emitParticles(this.particleSystem, elapsedTime,
						(int) this.countPerTime);
			}
		}
		if (this.startFrame >= 0) {
			elapsedTime = this.endFrame / 1000.0f;
		}
		long nowMillis = System.currentTimeMillis();
		if (lastTimeMillis == -1) {
			lastTimeMillis = nowMillis;
		}
		this.renderer.use();
		this.renderer.setScale(speedFactor);
		this.renderer.setProgress(this.rotateSpeed);
		// Clamped so draw is never given 0 or a negative column count.
		if(this.cols <= 0){
			this.cols = 1;
		}
		this.renderer.draw(this.cols, this.mvpMatrix, elapsedTime);
		this.renderer.setSurfaceSize(surfaceWidth, surfaceHeight);
		// The step is seconds between frames; the -1 sentinel above makes the first step zero.
		this.particleSystem.updateVelocities(speedFactor,
				(nowMillis - lastTimeMillis) / 1000f);
		lastTimeMillis = nowMillis;
		
		this.particleSystem.setupAttributes(this.renderer);
		this.particleSystem.draw();
		this.particleSystem.enableAttributes(this.renderer);
	}

	@Override
	public void onTimeChanged(float progress) {
		// The value is not stored directly, and SpeedUpdater ignores anything but exactly 8.
		runOnDraw(new SpeedUpdater(this, progress));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.renderer != null) {
			this.renderer.release();
		}
		// Clearing the reference makes the next draw rebuild it through onInit.
		this.renderer = null;
	}

	@Override
	public void onInit() {
		super.onInit();
		// This guard keeps repeated or lazy onInit calls from rebuilding the GL program.
		if (this.renderer != null) {
			return;
		}
		this.renderer = new StarRenderer(getContext(), this.bitmap);
		if (this.startNanos == -1L) {
			this.startNanos = System.nanoTime();
		}
		this.emitterPosition = new Vector3(0.0f, 0.0f, 0.0f);
		this.velocityFactor = 0.5f;
	}

}
