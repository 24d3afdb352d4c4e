/*
 * Builds the GL point-sprite program that draws rain drops and binds a texture to it. The vertex
 * stage leaves each point at its attribute position and scales point size by surface width over
 * 720. It also passes elapsed time, the theta uniform and a per-particle location to the fragment
 * stage. The fragment stage keeps a disc of radius 0.4 around the sprite center and rotates
 * coordinates inside it by elapsed time times theta. It then samples the texture region picked by
 * the location. Each frame the caller runs use(), then setScale and setProgress, then draw, and
 * release frees the texture after the parent's resources.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particles.rainfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class RainfallEffect extends ParticleProgram {

    /**
     * Attribute index of a_Location; the emitter reads it through getLocationAttrib to bind its
     * per-particle location buffer.
     */
    private final int locationAttrib;
    /**
     * GL texture name, with -1 meaning none; release relies on this value to delete the texture at
     * most once.
     */
    private int texture = -1;
    private int scaleLocation;
    /**
     * Uploaded as u_Theta; the fragment rotation angle is elapsed time multiplied by this value,
     * so zero means no spin.
     */
    protected float theta =0.0f;
    protected float scale = 1f;
    private final int thetaLocation;

    /**
     * Every GLES20 call here needs a current GL context on the calling thread, so construct this
     * on the render thread. The example for gl_PointSize: a size of 20 on a 1440-wide surface
     * gives 40 pixels.
     */
    public RainfallEffect(Context context, Bitmap bitmap) {
        super(context,//顶点shader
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
                        "void main()\n" +
                        "{\n" +
                        "    v_Color = a_Color;\n" +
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
                        "vec2 rotate(vec2, float);\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 color;\n" +
                        "    vec2 coord = gl_PointCoord;\n" +
                        "    if (length(coord - vec2(0.5)) > 0.4)\n" +
                        "        color = vec4(vec3(0.0), 0.0);\n" +
                        "    else\n" +
                        "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / 2.0);\n" +
                        "    gl_FragColor = color;\n" +
                        "}\n" +
                        "vec2 rotate(vec2 r, float angle)\n" +
                        "{\n" +
                        "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                        "    mat2 textureRot;\n" +
                        "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                        "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                        "    return textureRot * r;\n" +
                        "}");
        // Falls back to the packaged drawable when the bitmap is null or recycled, because a
        // recycled bitmap can't be read.
        this.texture = bitmap != null && !bitmap.isRecycled()
                ? TextureLoader.loadTexture(bitmap, true) : TextureLoader.loadTexture(context, getImageResId());
        // Lookups return -1 for names the linker drops, and GL ignores glUniform calls at location
        // -1.
        thetaLocation = GLES20.glGetUniformLocation(this.programId, "u_Theta");
        locationAttrib = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
    }
    /**
     * glUniform writes go to the program in use, so use() must run first. The parent sets the
     * matrix, time and texture uniforms, and theta and scale follow.
     */
    public void draw(float[] matrix, float elapsedSeconds) {
        super.setUniforms(matrix, elapsedSeconds, this.texture);
        GLES20.glUniform1f(thetaLocation, theta);
        GLES20.glUniform1f(scaleLocation,scale);
    }

    /**
     * Theta is progress plus scale, except that a progress of exactly zero forces theta to zero.
     * For example, progress 0.5 and scale 2 give theta 2.5, so a sprite 1.2 s old is rotated by 3
     * radians. It reads progress as it stands when called.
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
        // Resets to -1 after deleting, so a second release skips the GL call.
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
     * Drawable used when no usable bitmap is passed in; subclasses can override it to supply
     * another image.
     */
    protected int getImageResId() {
        return R.drawable.rain_1;
    }
}
