/*
 * Draws the input texture on a full quad and crops the sampled texture region inward by a shake
 * amount that decays to zero after startTime. It outputs either the texture's colors or a
 * grayscale built from the weights 0.3, 0.59 and 0.11. The integer mode picks both: 0 and 2 keep
 * color, 1 and 3 force gray, other values show color only while shaking, and 0 and 1 turn the
 * shake off. onInit must run before onDraw, since it allocates the coordinate buffer and looks up
 * the isColor uniform. Texture and grayscale changes are queued with runOnDraw and applied at the
 * start of the next onDraw.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class ShakeFilter extends GPUImageFilter {
	/**
	 * Full-texture coordinates of the four triangle-strip corners, as (x, y) pairs in strip order.
	 */
	private float[] baseCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f,};
	private float[] textureCoords = {0.05f, 0.95f, 0.95f, 0.95f, 0.05f, 0.05f, 0.95f, 0.05f,};
	private FloatBuffer animatedCoords;
	private int isColorLocation;
	/**
	 * Starts at 2, which keeps color and applies the shake.
	 */
	int mode = 2;
	/**
	 * With the -1 default the elapsed time is huge, so the shake stays 0 until startTime is set.
	 */
	long startTime = -1;

	public ShakeFilter() {

		super(
				"attribute vec4 position;\n" +
						"attribute vec4 inputTextureCoordinate;\n" +
						" uniform mat4 transformMatrix;\n" +
						"varying vec2 textureCoordinate;\n" +
						" void main()\n" +
						"{\n" +
						"    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
						"    textureCoordinate = inputTextureCoordinate.xy;\n" +
						"}", "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" + "   precision highp float;\n" + "#else \n" +
								"   precision mediump float;\n" + "#endif \n" + "varying highp vec2 textureCoordinate;\n" +
								" uniform sampler2D inputImageTexture;\n" + " uniform float isColor;\n" + " void main()\n" +
								"{\n" + "     if(isColor == 1.0){\n" + "       gl_FragColor = " +
								"texture2D(inputImageTexture,textureCoordinate);\n" + "     }else{\n" + "       vec4 c " +
								"= texture2D(inputImageTexture,textureCoordinate);\n" + "       float rgb = c.r * " +
								"0.3 + c.g * 0.59 + c.b * 0.11;\n" + "       gl_FragColor = vec4(rgb,rgb,rgb,1.0);\n" +
								"     }\n" + "}");
	}

	private float computeShake() {
		float limit = 0.03f;
		float factor = 0.15f;
		float shakeValue = 0f;
		if (mode == 0 || mode == 1) {
			shakeValue = 0f;
		} else {
			long currentTime = System.currentTimeMillis();
			// The shake falls linearly from 0.03 to 0 over 200 ms, e.g. 100 ms after startTime
			// gives 0.03 - 0.015 = 0.015; a startTime in the future gives more than 0.03, which is
			// clamped.
			float timePassed = (currentTime - startTime) * factor / 1000.0f;
			shakeValue = limit - timePassed;
			if (shakeValue < 0.0f) {
				shakeValue = 0f;
			} else if (shakeValue > limit) {
				shakeValue = limit;
			}
		}
		return shakeValue;
	}

	public void setTexture(final int texture) {
		runOnDraw(new ValueUpdateTask(this, texture));
	}

	@Override
	public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
		 GLES20.glUseProgram(programId);
		 // Pending tasks run with this program bound, so any uniforms they set go to it.
		 runPendingOnDrawTasks();

		 int dd0 = GLES20.glGetError();
		 if (dd0 != 0) {
			 Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(dd0) + " " + ShakeFilter.class.getName());
		 }

		 // The early return comes after the queued tasks have run, so those tasks are not kept
		 // waiting while uninitialized.
		 if (!isInitialized) {
			 return;
		 }

		 if (textureId != -1) {
			 GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			 GLES20.glUniform1i(uniformTexture, 0);
		 }

		 onDrawArraysPre();
		 int dd1 = GLES20.glGetError();
		 if (dd1 != 0) {
			 Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(dd1) + " " + ShakeFilter.class.getName());
		 }

		 vertexBuffer.position(0);
		 GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		 GLES20.glEnableVertexAttribArray(attribPosition);

		 // Resets position and limit so the eight new floats start at index 0.
		 animatedCoords.clear();
		 float shakeValue = computeShake();
		 if (mode == 0 || mode == 2) {
			 GLES20.glUniform1f(isColorLocation, 1.0F);
		 } else if (mode == 1 || mode == 3) {
			 GLES20.glUniform1f(isColorLocation, 0.0F);
		 } else {
			 GLES20.glUniform1f(isColorLocation, shakeValue > 0.0f ? 1.0F : 0.0f);
		 }

		 float[] sharkTexture = new float[8];
		 // Each corner moves toward the center by the shake, e.g. 0.03 samples from 0.03 to 0.97
		 // on both axes, a slight zoom.
		 sharkTexture[0] = baseCoords[0] + shakeValue; //x0
		 sharkTexture[1] = baseCoords[1] - shakeValue; //y0

		 sharkTexture[2] = baseCoords[2] - shakeValue; //x1
		 sharkTexture[3] = baseCoords[3] - shakeValue;//y1

		 sharkTexture[4] = baseCoords[4] + shakeValue; //x2
		 sharkTexture[5] = baseCoords[5] + shakeValue;  //y2

		 sharkTexture[6] = baseCoords[6] - shakeValue; //x3
		 sharkTexture[7] = baseCoords[7] + shakeValue;//y3
		 animatedCoords.put(sharkTexture).position(0);

		 GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, animatedCoords);
		 GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
		 int dd2 = GLES20.glGetError();
		 if (dd2 != 0) {
			 Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(dd2) + " " + ShakeFilter.class.getName());
		 }
		 // Four vertices drawn as a strip form the two triangles of the quad.
		 GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		 GLES20.glDisableVertexAttribArray(attribPosition);
		 GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
		 GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	public void setGrayscale(final boolean isGray) {
		runOnDraw(new TimeUpdateTask(this, isGray));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInit() {
		super.onInit();
		isColorLocation = GLES20.glGetUniformLocation(programId, "isColor");

		// Eight floats of 4 bytes each, in native order, as glVertexAttribPointer expects in a
		// direct buffer.
		animatedCoords = ByteBuffer.allocateDirect(baseCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();

	}

	@Override
	public void onInitialized() {
		super.onInitialized();
	}

	public int getMode() {
		return mode;
	}
}
