/*
 * Compiles the snow point-sprite shaders and loads their texture. The vertex stage transforms each
 * stored position by u_Matrix and sizes the point relative to a 720-pixel-wide surface. The
 * fragment stage keeps a circle of radius 0.4, rotates its texture coordinates by elapsed time
 * times u_Theta, and samples the atlas cell chosen by a_Location. setScale derives the rotation
 * rate, draw uploads it with the inherited uniforms, and release deletes the texture.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class SnowProgram extends ParticleProgram {

    /**
     * Point size example: a_PointSize 16 on a 540-wide surface gives 16 * 540 / 720 = 12 pixels.
     */
    private static final String vertexShader = "" +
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
            + "}";

    /**
     * numberPerTexture divides the shifted coordinate: with 3 and location (2, 1), x covers [2/3,
     * 1] and y covers [1/3, 2/3] before rotation.
     */
    private static final String fragmentShader = "precision mediump float;\n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "varying vec3 v_Color;\n"
            + "varying float v_ElapsedTime;\n"
            + "uniform float numberPerTexture;\n"
            + "varying float v_Theta;\n"
            + "varying vec2 v_Location;\n"
            + "vec2 rotate(vec2, float);\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color;\n"
            + "    vec2 coord = gl_PointCoord;\n"
            + "    if (length(coord - vec2(0.5)) > 0.4)\n"
            + "        color = vec4(vec3(0.0), 0.0);\n"
            + "    else\n"
            + "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);\n"
            + "    gl_FragColor = color;\n"
            + "}\n"
            + "vec2 rotate(vec2 r, float angle)\n"
            + "{\n"
            + "    vec2 vRot = vec2(cos(angle), sin(angle));\n"
            + "    mat2 textureRot;\n"
            + "    textureRot[0] = vec2(vRot.x, -vRot.y);\n"
            + "    textureRot[1] = vec2(vRot.y, vRot.x);\n"
            + "    return textureRot * r;\n"
            + "}";

    /**
     * -1 marks that no texture is held.
     */
    private int textureId = -1;

    protected float scale = 1.0f;
    protected float offset = 0.0f;

    private final int thetaLocation;

    private final int locationAttrib;

    private int scaleFactorLocation;

    public SnowProgram(Context context, Bitmap b) {
        super(context, vertexShader, fragmentShader);
        // Without a usable bitmap, the default drawable is loaded.
        if (b == null || b.isRecycled())
            textureId = TextureLoader.loadTexture(context, getTextureResource());
        else
            textureId = TextureLoader.loadTexture(b, true);
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationAttrib = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleFactorLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
    }

    public void draw(float f, float[] mvpMatrix, float time) {
        super.setUniformsWithCount(mvpMatrix, time, textureId, f);
        // u_Theta receives offset, the rotation rate.
        GLES20.glUniform1f(thetaLocation, offset);
        GLES20.glUniform1f(scaleFactorLocation, scale);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // progress 0 stops rotation; progress 1.5 with scale 2 gives a rate of 3.5.
        offset = progress != 0.0F ? progress + scale : 0.0F;
    }

    @Override
    public void release() {
        super.release();
        // Reset to -1 so a repeated release deletes nothing.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }

    }

    public int getLocationAttrib() {
        return locationAttrib;
    }

    /**
     * Subclasses can override this to choose another default drawable.
     */
    protected int getTextureResource() {
        return R.drawable.rain_1;
    }
}
