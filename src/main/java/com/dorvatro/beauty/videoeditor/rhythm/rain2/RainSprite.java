/*
 * Builds the GL program for rain drops and manages its texture. The constructor loads the texture
 * from the bitmap, or from a drawable when the bitmap is null or recycled, and looks up the
 * u_Theta, scale_factor and a_Location locations. Each frame setSpeed must come before draw,
 * because draw uploads the values setSpeed stored, and release deletes the texture only once,
 * guarded by the -1 sentinel.
 */
package com.dorvatro.beauty.videoeditor.rhythm.rain2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class RainSprite extends ParticleProgram {
    private int textureId = -1;
    protected float scale = 1;
    protected float speed = 0;
    private final int thetaLocation, scaleLocation;
    private final int locationAttrib;

    public RainSprite(final Context context,Bitmap bitmap) {
        // The vertex shader places a_Position directly in clip space, ignoring u_Matrix, and
        // scales point size by surface width over 720. The fragment shader fills a disc of radius
        // 0.5 in point coordinates (squared distance up to 0.25) with the particle colour at alpha
        // 0.8 and leaves the corners transparent.
        super(context,
                "uniform mat4 u_Matrix;\nuniform float u_Time;\nuniform float u_Theta;\nuniform float surfaceW; uniform float surfaceH; \nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec2 a_Location;\nuniform float scale_factor;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvoid main()\n{\n    v_Color = a_Color;\n    v_Theta = u_Theta;\n    v_Location = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    vec3 currentPosition = a_Position;\n    gl_Position = vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize * surfaceW / 720.0;\n}",
                "precision mediump float;\nuniform sampler2D u_TextureUnit;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvec2 rotate(vec2, float);\nvoid main()\n{\n    float r = (gl_PointCoord.x - 0.5) * (gl_PointCoord.x - 0.5) +(gl_PointCoord.y - 0.5) * (gl_PointCoord.y - 0.5);\n    if(r>0.25){\n        gl_FragColor = vec4(0.0);\n    }else{\n        gl_FragColor = vec4(v_Color.rgb,0.8);\n    }\n}\nvec2 rotate(vec2 r, float angle)\n{\n    vec2 vRot = vec2(cos(angle), sin(angle));\n    mat2 textureRot;\n    textureRot[0] = vec2(vRot.x, -vRot.y);\n    textureRot[1] = vec2(vRot.y, vRot.x);\n    return textureRot * r;\n}");
        if (bitmap != null && !bitmap.isRecycled()) {
            textureId = TextureLoader.loadTexture(bitmap, true);
        } else {
            textureId = TextureLoader.loadTexture(context, getDrawableId());
        }
        // GL returns -1 for a uniform the linker dropped, and glUniform1f at location -1 does
        // nothing.
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationAttrib = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
    }

    public void draw(final float[] mvpMatrix, final float elapsedSeconds) {
        super.setUniforms(mvpMatrix, elapsedSeconds, textureId);
        // u_Theta gets the progress-based value and scale_factor gets the raw speed argument.
        GLES20.glUniform1f(thetaLocation, speed);
        GLES20.glUniform1f(scaleLocation, scale);
    }

    public void setSpeed(float speed) {
        this.scale = speed;
        // E.g. progress 2 and speed 3 give 5; a progress of 0 gives 0 whatever the speed.
        this.speed = progress!=0?progress+speed:0;
    }

    @Override
    public void release() {
        super.release();
        if (textureId != -1) {
            int[] textures = new int[]{textureId};
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = -1;
        }
    }

    public int getLocationAttrib() {
        return locationAttrib;
    }

    protected int getDrawableId() {
        return R.drawable.rain_1;
    }
}
