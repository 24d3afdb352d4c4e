/*
 * Extends the particle emitter with a per-particle atlas cell, stored as two floats in a
 * ring-indexed array and uploaded for the StarRenderer's a_Location attribute. addParticle picks
 * the cell from a fixed 4 by 4 grid. emitInRange, which StarEffect uses, picks it from the
 * caller's columns and rows. Both advance the same emitIndex.
 */
package com.dorvatro.beauty.videoeditor.rhythm.star;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import java.util.Random;

public class StarParticleSystem extends ParticleEmitter {
	private final Random random = new Random();

	private int emitIndex;
	private final float[] offsets;
	private final VertexAttribBuffer offsetBuffer;

	public StarParticleSystem(int size) {
		super(size);

		offsets = new float[size * 2];
		offsetBuffer = new VertexAttribBuffer(offsets);
	}

	@Override
	public void addParticle(Vector3 particlePosition, int particleColor,
			Offset3 direction, float particleStartTime, float dotsize) {
		super.addParticle(particlePosition, particleColor, direction,
				particleStartTime, dotsize);
		// emitIndex wraps at capacity, so with 500 slots the 501st particle reuses slot 0's cell.
		int offset = emitIndex * 2;
		emitIndex++;
		if (emitIndex == capacity) {
			emitIndex = 0;
		}

		offsets[offset] = random.nextInt(4);
		offsets[offset + 1] = random.nextInt(4);
		offsetBuffer.putValues(offsets, offset, 2);
	}
	
	public void emitInRange(Vector3 particlePosition, int particleColor,
			Offset3 direction, float particleStartTime, float dotsize, int cols, int rows){
		super.addParticle(particlePosition, particleColor, direction,
				particleStartTime, dotsize);
		int offset = emitIndex * 2;
		emitIndex++;
		if (emitIndex == capacity) {
			emitIndex = 0;
		}
		// Clamped because Random.nextInt throws on a bound of 0 or less. With 3 columns and 2 rows
		// the cell is x in 0..2 and y in 0..1.
		if(cols <= 0) cols = 1;
		if(rows <= 0) rows = 1;
		offsets[offset] = random.nextInt(cols);
		offsets[offset + 1] = random.nextInt(rows);
		offsetBuffer.putValues(offsets, offset, 2);
	}

	@Override
	public void setupAttributes(ParticleProgram program) {
		super.setupAttributes(program);
		// Two floats per particle, 8 bytes; the program must be a StarRenderer or the cast fails.
		offsetBuffer.setAttribute(0, ((StarRenderer) program).getLocationHandle(), 2,
				8);
	}

	@Override
	public void enableAttributes(ParticleProgram program) {
		super.enableAttributes(program);
		// Runs after draw and turns the a_Location array off.
		offsetBuffer.disableAttribute(((StarRenderer) program).getLocationHandle());
	}
}
