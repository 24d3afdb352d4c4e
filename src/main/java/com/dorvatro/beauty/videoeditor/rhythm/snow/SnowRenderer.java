/*
 * Compiles the point-sprite shader pair for snow, loads its texture and pushes the per-frame
 * rotation and scale uniforms. The vertex shader places each point with u_Matrix and scales
 * a_PointSize by surface width over 720, so a 32 px point on a 1440 px wide surface draws at 64
 * px. The fragment shader clears pixels farther than 0.4 from the point centre. Other pixels
 * sample the texture, rotated by particle age times u_Theta, inside the atlas cell given by
 * a_Location divided by numberPerTexture.
 */
package com.dorvatro.beauty.videoeditor.rhythm.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class SnowRenderer extends ParticleProgram {
	protected float theta = 1.5f;
	protected float scale = 1.0f;

	public SnowRenderer(Context context, Bitmap bitmap) {
		super(context,
				"uniform mat4 u_Matrix;\nuniform float u_Time;\nuniform float u_Theta;\nuniform float surfaceW; uniform float surfaceH; \nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec2 a_Location;\nuniform float scale_factor;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvoid main()\n{\n    v_Color = a_Color;\n    v_Theta = u_Theta;\n    v_Location = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    vec3 currentPosition = a_Position;\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize * surfaceW / 720.0;\n}",
				"precision mediump float;\nuniform sampler2D u_TextureUnit;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nuniform float numberPerTexture;\nvarying vec2 v_Location;\nvec2 rotate(vec2, float);\nvoid main()\n{\n    vec4 color;\n    vec2 coord = gl_PointCoord;\n    if (length(coord - vec2(0.5)) > 0.4)\n        color = vec4(vec3(0.0), 0.0);\n    else\n        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);\n    gl_FragColor = color;\n}\nvec2 rotate(vec2 r, float angle)\n{\n    vec2 vRot = vec2(cos(angle), sin(angle));\n    mat2 textureRot;\n    textureRot[0] = vec2(vRot.x, -vRot.y);\n    textureRot[1] = vec2(vRot.y, vRot.x);\n    return textureRot * r;\n}");

		// A null or recycled bitmap falls back to the drawable from getTextureResId.
		if (bitmap == null || bitmap.isRecycled()) {
			textureId = TextureLoader.loadTexture(context,
					getTextureResId());
		} else {
			textureId = TextureLoader.loadTexture(bitmap, true);
		}

		thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
		locationHandle = GLES20.glGetAttribLocation(programId, "a_Location");
		scaleLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
	}

	/**
	 * This initializer runs right after super() and before the constructor body, so the texture id
	 * loaded there is not overwritten.
	 */
	private int textureId = -1;

	private final int thetaLocation;
	private final int locationHandle;
	private int scaleLocation;

	public void draw(float number, float[] matrix, float elapsedTime) {
		super.setUniformsWithCount(matrix, elapsedTime, textureId, number);
		GLES20.glUniform1f(thetaLocation, theta);
		GLES20.glUniform1f(scaleLocation, scale);

	}

	public void setScale(float scale) {
		this.scale = scale;
		// The rotation rate is progress plus scale, or zero when progress is 0. Progress 1.5 with
		// scale 2 gives 3.5 radians per unit of particle age.
		this.theta = progress != 0 ? progress + scale : 0;
	}

	@Override
	public void release() {
		super.release();
		// Resetting to -1 makes a second release skip the delete.
		if (textureId != -1) {
			GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
			textureId = -1;
		}
	}

	public int getLocationHandle() {
		return locationHandle;
	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialized.
	 */
	protected int getTextureResId() {
		return R.drawable.particle_snow;
	}

}
