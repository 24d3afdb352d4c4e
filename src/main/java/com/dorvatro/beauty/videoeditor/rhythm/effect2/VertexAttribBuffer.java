/*
 * Holds vertex attribute floats in a direct, native-order FloatBuffer copied from an array and
 * binds them to GL attributes; the write and bind methods leave the buffer position at 0.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexAttribBuffer {
	private final FloatBuffer buffer;

	public VertexAttribBuffer(float[] array){
		buffer = ByteBuffer.allocateDirect(array.length * 4). order(ByteOrder.nativeOrder()).asFloatBuffer().put(array);
	}

	public void putFloat(float value, int position){
		buffer.put(position, value);
		buffer.position(0);
	}

	public void disableAttribute(int dataHandle) {
		GLES20.glDisableVertexAttribArray(dataHandle);
	}

	public void setAttribute(int position, int dataHandle, int size, int stride){
		// Pass in the position information
		buffer.position(position);

		// The position counts floats while the stride counts bytes, e.g. two-float pairs use
		// stride 8.
		GLES20.glVertexAttribPointer(dataHandle, size, GLES20.GL_FLOAT, false,stride, buffer);
		
		GLES20.glEnableVertexAttribArray(dataHandle);

		// Reset the buffer position
		buffer.position(0);
	}
	
	public void putValues(float[] vertexData, int start, int count) {
		buffer.position(start);
		// Copies vertexData[start, start + count) into the same indices of the buffer.
		buffer.put(vertexData, start, count);
		buffer.position(0);
	}

	public float getValue(int index) {
		return buffer.get(index);
	}
}
