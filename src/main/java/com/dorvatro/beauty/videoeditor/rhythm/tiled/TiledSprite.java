/*
 * Builds the shader program that renders each tiled particle as a round point, textured from one
 * atlas cell and turned about that cell's centre over time. TiledEffect activates it, sets the
 * scale factor and progress, and calls draw to upload uniforms. TiledParticles binds the
 * a_Location handle looked up here. The atlas texture comes from the supplied bitmap or from a
 * drawable and is freed by release. The constructor, draw and release make GL calls on the current
 * context.
 */
package com.dorvatro.beauty.videoeditor.rhythm.tiled;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class TiledSprite extends ParticleProgram {
    private int textureId = -1;
    private final int thetaLocation;
    protected float scaleFactor = 1;
    private int scaleFactorLocation;
    protected float theta = 0;

    public TiledSprite(Context context, Bitmap bmp) {
        // The vertex shader places each point through u_Matrix with no motion over time and scales
        // point size by surfaceW / 720. In the fragment shader, fragments beyond radius 0.4 are
        // transparent. The rest map the point coordinate into cell (x, y) of a grid with
        // numberPerTexture cells per side, rotated about the cell centre by elapsed time times
        // theta. With numberPerTexture 4 and location (1, 3), the point centre samples (0.375,
        // 0.875), inside a cell spanning 0.25–0.5 by 0.75–1.0.
        super(
                context,
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "uniform float u_Theta;\n" +
                        "uniform float surfaceW; uniform float surfaceH; \n" +
                        "attribute vec3 a_Position;\n" +
                        "attribute vec3 a_Color;\n" +
                        "attribute vec3 a_DirectionVector;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "attribute vec2 a_Location;\n" +
                        "uniform float scale_factor;\n" +
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    v_Color = a_Color;\n" +
                        "    v_Theta = u_Theta;\n" +
                        "    v_Location = a_Location;\n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    vec3 currentPosition = a_Position;\n" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize * surfaceW / 720.0;\n" +
                        "}"
                ,
                "precision mediump float;\n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "uniform float numberPerTexture;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "vec2 rotate(vec2, float);\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 color;\n" +
                        "    vec2 coord = gl_PointCoord;\n" +
                        "    if (length(coord - vec2(0.5)) > 0.4)\n" +
                        "        color = vec4(vec3(0.0), 0.0);\n" +
                        "    else{\n" +
                        "        float xr = 1.0 / numberPerTexture;\n" +
                        "        float yr = 1.0 / numberPerTexture;\n" +
                        "        vec2 ncoor = vec2(xr*v_Location.x+xr*coord.x,yr*v_Location.y+yr*coord.y);\n" +
                        "        vec2 ncenter = vec2(xr*v_Location.x+xr*0.5,yr*v_Location.y+yr*0.5);\n" +
                        "        color = texture2D(u_TextureUnit, rotate(ncoor - ncenter,v_ElapsedTime * v_Theta)+ncenter);\n" +
                        "        }\n" +
                        "    gl_FragColor = color;\n" +
                        "}\n" +
                        "vec2 rotate(vec2 r, float angle)\n" +
                        "{\n" +
                        "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                        "    mat2 textureRot;\n" +
                        "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                        "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                        "    return textureRot * r;\n" +
                        "}"
        );
        // An unrecycled bitmap takes priority; otherwise getDrawableResId supplies the texture,
        // and a subclass can override that method.
        textureId = bmp != null && !bmp.isRecycled() ? TextureLoader.loadTexture(bmp, true) : TextureLoader.loadTexture(context, getDrawableResId());
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationAttribute = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleFactorLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
    }

    public void draw(float cols, float[] mvpMatrix, float s) {
        // Uploads the base uniforms with cols as the count, then theta and scaleFactor as last
        // set; the program must already be in use.
        super.setUniformsWithCount(mvpMatrix, s, textureId, cols);
        GLES20.glUniform1f(thetaLocation, theta);
        GLES20.glUniform1f(scaleFactorLocation, scaleFactor);
    }

    public void setScaleFactor(float f) {
        scaleFactor = f;
        // Zero progress keeps theta at 0, so tiles do not turn. Progress 0.5 with f 1 gives theta
        // 1.5, or one and a half radians per unit of elapsed time.
        theta = progress != 0 ? progress + f : 0;
    }

    @Override
    public void release() {
        super.release();
        // The -1 check prevents deleting the same texture twice.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * The a_Location handle, which TiledParticles reads to bind and disable the tile attribute.
     */
    private final int locationAttribute;

    public int getLocationAttribute() {
        return locationAttribute;
    }

    protected int getDrawableResId() {
        // The fallback drawable used when no usable bitmap is given.
        return R.drawable.rain_1;
    }
}
