/*
 * Extends the particle emitter with a per-particle atlas cell. Each cell is a pair of small whole
 * numbers kept in a float array, uploaded to a VertexAttribBuffer and read by the SnowRenderer as
 * a_Location.
 */
package com.dorvatro.beauty.videoeditor.rhythm.snow;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

public class SnowParticleSystem extends ParticleEmitter {
	private final Random random = new Random();

	private int emitIndex;
	private final float[] offsets;
	private final VertexAttribBuffer offsetBuffer;

	public SnowParticleSystem(int size) {
		super(size);

		offsets = new float[size * 2];
		offsetBuffer = new VertexAttribBuffer(offsets);
	}

	@Override
	public void addParticle(Vector3 particlePosition, int particleColor,
			Offset3 direction, float particleStartTime, float dotsize) {
		super.addParticle(particlePosition, particleColor, direction,
				particleStartTime, dotsize);
		// emitIndex wraps at capacity, so with a capacity of 50 the 51st particle overwrites the
		// cell of slot 0.
		int offset = emitIndex * 2;
		emitIndex++;
		if (emitIndex == capacity) {
			emitIndex = 0;
		}

		// Each coordinate is 0 to 3, so one of 16 cells is chosen.
		offsets[offset] = random.nextInt(4);
		offsets[offset + 1] = random.nextInt(4);
		offsetBuffer.putValues(offsets, offset, 2);
	}

	@Override
	public void setupAttributes(ParticleProgram program) {
		super.setupAttributes(program);
		// Two floats per particle, and 8 is their size in bytes. The cast requires the program to
		// be a SnowRenderer.
		offsetBuffer.setAttribute(0, ((SnowRenderer) program).getLocationHandle(), 2,
				8);
	}

	@Override
	public void enableAttributes(ParticleProgram program) {
		super.enableAttributes(program);
		// Runs after draw and turns the a_Location array off again.
		offsetBuffer.disableAttribute(((SnowRenderer) program).getLocationHandle());
	}
}
