/*
 * Builds the GL point-sprite program for rain-wave particles and binds a texture to it. The vertex
 * stage places points like the rain program does, and it also passes a_DirectionVector through as
 * area. The fragment stage draws only a rectangle inside each sprite, spanning x from area.x to
 * area.x+area.y and y from 0 to area.z, inset by 0.02 on every side. Inside the rectangle it maps
 * the point coordinate to 0..1, flips y, and samples the texture region picked by v_Location;
 * outside it writes transparent black. Each frame the caller runs use(), setScale, setProgress and
 * draw in that order.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particles.rainwave;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class RainwaveEffect extends ParticleProgram {

    /**
     * Attribute index of a_Location, which RainwaveEmitter binds through getLocationAttrib.
     */
    private final int locationAttrib;
    /**
     * GL texture name, with -1 meaning none; release uses it to delete at most once.
     */
    private int texture = -1;
    /**
     * Uploaded as u_Theta each draw and recomputed by setScale.
     */
    protected  float theta = 0;
    protected float scale = 1f;
    private final int thetaLocation;
    private int scaleLocation;

    /**
     * The GLES20 calls here need a current GL context on the calling thread. Worked example for
     * area (0.35,0.3,0.3): fragments show only where x is in (0.37,0.63) and y is in (0.02,0.28).
     * A fragment at (0.5,0.15) maps to x1=0.5 and y1=0.5, and with location (0,0) it samples the
     * texture at (0.25,0.25).
     */
    public RainwaveEffect(Context context, Bitmap bitmap) {
        super(context,
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "uniform float u_Theta;\n" +
                        "uniform float surfaceW; uniform float surfaceH; \n"+
                        "attribute vec3 a_Position;\n" +
                        "attribute vec3 a_Color;\n" +
                        "attribute vec3 a_DirectionVector;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "attribute vec2 a_Location;\n" +
                        "uniform float scale_factor;\n"+
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "varying vec3 area;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    v_Color = a_Color;\n" +
                        "    area = a_DirectionVector;\n" +
                        "    v_Theta = u_Theta;\n" +
                        "    v_Location = a_Location;\n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    vec3 currentPosition = a_Position;\n" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize * surfaceW / 720.0;\n" +
                        "}",
                //片元shader
                "precision mediump float;\n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "varying vec3 area;\n" +
                        "vec2 rotate(vec2, float);\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 rect = vec4(area.x,0.0,area.x + area.y,area.z);\n" +
                        "    if(gl_PointCoord.x>(rect.r+0.02)&&gl_PointCoord.x<(rect.b - 0.02)&&gl_PointCoord.y>(rect.g+0.02)&&gl_PointCoord.y<(rect.a-0.02)){\n" +
                        "        float x1 = (gl_PointCoord.x - rect.r) / (rect.b - rect.r);\n" +
                        "        float y1 = (gl_PointCoord.y - rect.g) / (rect.a - rect.g);\n" +
                        "        gl_FragColor = texture2D(u_TextureUnit, vec2(x1, 1.0 - y1) / 2.0 + v_Location / 2.0);\n" +
                        "    }else{\n" +
                        "        gl_FragColor = vec4(vec3(0.0), 0.0);\n" +
                        "    }\n" +
                        "}\n" +
                        "vec2 rotate(vec2 r, float angle)\n" +
                        "{\n" +
                        "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                        "    mat2 textureRot;\n" +
                        "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                        "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                        "    return textureRot * r;\n" +
                        "}");
        // Uses the packaged drawable when the bitmap is null or recycled, since a recycled bitmap
        // can't be read.
        this.texture = bitmap != null && !bitmap.isRecycled()
                ? TextureLoader.loadTexture(bitmap, true) : TextureLoader.loadTexture(context, getImageResId());
        // Lookups return -1 for names the linker drops, and GL ignores uniform writes to location
        // -1.
        thetaLocation = GLES20.glGetUniformLocation(this.programId, "u_Theta");
        locationAttrib = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleLocation = GLES20.glGetUniformLocation(programId, "scale_factor");

    }

    /**
     * The program must already be in use, because glUniform targets the current program.
     */
    public void draw(float[] matrix, float elapsedSeconds) {
        super.setUniforms(matrix, elapsedSeconds, texture);
        GLES20.glUniform1f(thetaLocation, theta);
        GLES20.glUniform1f(scaleLocation, scale);
    }
    /**
     * Theta is progress plus scale, and it is zero whenever progress is exactly zero. For example,
     * progress 1 and scale 1 give 2.
     */
    public void setScale(float scale){
        this.scale = scale;
        if (progress == 0.0f){
            this.theta = 0.0f;
        }else {
            this.theta = progress+scale;
        }
    }

    @Override
    public void release() {
        super.release();
        // Resetting to -1 makes a repeated release skip the delete.
        if (texture != -1) {
            GLES20.glDeleteTextures(1, new int[] {
                    texture
            }, 0);
            texture = -1;
        }
    }

    public int getLocationAttrib() {
        return locationAttrib;
    }

    /**
     * Fallback image for when no usable bitmap is given; subclasses may override it.
     */
    protected int getImageResId() {
        return R.drawable.rain_2;
    }

}
