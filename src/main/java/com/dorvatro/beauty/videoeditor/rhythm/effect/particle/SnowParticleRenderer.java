/*
 * Compiles the snow shader pair and supplies its extra inputs: a texture from a given bitmap or a
 * bundled drawable, a rotation rate u_Theta and a scale_factor uniform. The vertex shader places
 * each point with u_Matrix and scales its size by surface width over 720, e.g. size 36 on a
 * 1080-wide surface draws 54 pixels. The fragment shader leaves pixels farther than 0.4 from the
 * point center transparent. It rotates the rest by elapsed time times theta and samples one
 * quarter-by-quarter cell of the texture, chosen by a_Location. drawParticles only sets uniforms;
 * the caller draws the buffers afterwards.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.videoeditor.slideshow.music.beat.star.R;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;

import app.particle.geometry.TextureLoader;

public class SnowParticleRenderer extends ParticleProgram {

    /**
     * Rotation rate in radians per second of particle age; 1.5 turns a flake about 86 degrees
     * after one second.
     */
    protected float theta = 1.5f;
    protected float scale = 1.0f;
    private final int locationAttribute;
    private final int thetaLocation;
    /**
     * -1 means no texture is held, which lets release run twice without deleting twice.
     */
    private int textureId = -1;
    private int scaleLocation;

    public SnowParticleRenderer(Context context, Bitmap bitmap) {
        super(
                context,
                "uniform mat4 u_Matrix;\n"
                        + "uniform float u_Time;\n"
                        + "uniform float u_Theta;\n"
                        + "uniform float surfaceW; uniform float surfaceH; \n"

                        + "attribute vec3 a_Position;\n"
                        + "attribute vec3 a_Color;\n"
                        + "attribute vec3 a_DirectionVector;\n"
                        + "attribute float a_ParticleStartTime;\n"
                        + "attribute float a_PointSize;\n"
                        + "attribute vec2 a_Location;\n"

                        + "uniform float scale_factor;\n"

                        + "varying vec3 v_Color;\n"
                        + "varying float v_ElapsedTime;\n"
                        + "varying float v_Theta;\n"
                        + "varying vec2 v_Location;\n"
                        + "void main()\n"
                        + "{\n"
                        + "    v_Color = a_Color;\n"
                        + "    v_Theta = u_Theta;\n"
                        + "    v_Location = a_Location;\n"
                        + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
                        + "    vec3 currentPosition = a_Position;\n"
                        + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
                        + "    gl_PointSize = a_PointSize * surfaceW / 720.0;\n"
                        + "}",

                "precision mediump float;\n"
                        + "uniform sampler2D u_TextureUnit;\n"

                        + "varying vec3 v_Color;\n"
                        + "varying float v_ElapsedTime;\n"
                        + "varying float v_Theta;\n"
                        + "varying vec2 v_Location;\n"

                        + "vec2 rotate(vec2, float);\n"
                        + "void main()\n"
                        + "{\n"
                        + "    vec4 color;\n"
                        + "    vec2 coord = gl_PointCoord;\n"
                        + "    if (length(coord - vec2(0.5)) > 0.4)\n"
                        + "        color = vec4(0.0);\n"
                        + "    else\n"
                        + "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / 4.0);\n"
                        + "    gl_FragColor = color;\n"
                        + "}\n"

                        + "vec2 rotate(vec2 r, float angle)\n"
                        + "{\n"
                        + "    vec2 vRot = vec2(cos(angle), sin(angle));\n"
                        + "    mat2 textureRot;\n"
                        + "    textureRot[0] = vec2(vRot.x, -vRot.y);\n"
                        + "    textureRot[1] = vec2(vRot.y, vRot.x);\n"
                        + "    return textureRot * r;\n"
                        + "}"
        );

        // A null or recycled bitmap falls back to the drawable returned by getTextureResId.
        if (bitmap == null || bitmap.isRecycled()) {
            textureId = TextureLoader.loadTexture(context, getTextureResId());
        } else {
            textureId = TextureLoader.loadTexture(bitmap, true);
        }

        // These lookups run after the superclass constructor has set programId.
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationAttribute = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
    }

    /**
     * Subclasses can override this to supply another fallback texture.
     */
    protected int getTextureResId() {
        return R.drawable.particle_snow;
    }

    public void drawParticles(float[] matrix, float elapsedSeconds) {
        super.setUniforms(matrix, elapsedSeconds, textureId);
        GLES20.glUniform1f(thetaLocation, theta);
        GLES20.glUniform1f(scaleLocation, scale);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // theta is 0 while progress is 0 and otherwise progress plus scale, e.g. progress 1 and
        // scale 2 give 3 radians per second.
        theta = progress == 0f ? 0f : progress + scale;
    }

    @Override
    public void release() {
        super.release();
        if (textureId != -1) {
            // Deleting the texture needs the GL context that created it to be current.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    public int getLocationAttribute() {
        return locationAttribute;
    }
}
