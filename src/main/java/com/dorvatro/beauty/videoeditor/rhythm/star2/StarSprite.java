/*
 * Builds the GL program for star particles and manages its texture. Unlike the rain shader, the
 * vertex shader transforms a_Position by u_Matrix. The fragment shader clears pixels more than 0.4
 * from the point centre and otherwise samples the texture at the point coordinate rotated by
 * elapsed time times u_Theta, shifted by a_Location and divided by numberPerTexture, so the
 * texture serves as a grid of sprites. release deletes the texture only once.
 */
package com.dorvatro.beauty.videoeditor.rhythm.star2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.videoeditor.slideshow.music.beat.star.R;

public class StarSprite extends ParticleProgram {
    private int textureId = -1;
    protected float scale = 1.5f;
    protected float speed = 1;
    private final int thetaLocation, scaleLocation;
    private final int locationAttrib;
    public StarSprite(final Context context,Bitmap bitmap) {
        // E.g. numberPerTexture 4 and location (1, 2) map the unrotated point to texture
        // coordinates from (0.25, 0.5) to (0.5, 0.75), one cell of a 4 by 4 grid.
        super(context,
                "uniform mat4 u_Matrix;\nuniform float u_Time;\nuniform float u_Theta;\nuniform float surfaceW; uniform float surfaceH; \nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec2 a_Location;\nuniform float scale_factor;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvoid main()\n{\n    v_Color = a_Color;\n    v_Theta = u_Theta;\n    v_Location = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    vec3 currentPosition = a_Position;\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize * surfaceW / 720.0;\n}",
                "precision mediump float;\nuniform sampler2D u_TextureUnit;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nuniform float numberPerTexture;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvec2 rotate(vec2, float);\nvoid main()\n{\n    vec4 color;\n    vec2 coord = gl_PointCoord;\n    if (length(coord - vec2(0.5)) > 0.4)\n        color = vec4(vec3(0.0), 0.0);\n    else\n        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);\n    gl_FragColor = color;\n}\nvec2 rotate(vec2 r, float angle)\n{\n    vec2 vRot = vec2(cos(angle), sin(angle));\n    mat2 textureRot;\n    textureRot[0] = vec2(vRot.x, -vRot.y);\n    textureRot[1] = vec2(vRot.y, vRot.x);\n    return textureRot * r;\n}");
        // A null or recycled bitmap falls back to the drawable resource.
        if (bitmap != null && !bitmap.isRecycled()) {
            textureId = TextureLoader.loadTexture(bitmap, true);
        } else {
            textureId = TextureLoader.loadTexture(context, getDrawableId());
        }
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationAttrib = GLES20.glGetAttribLocation(programId, "a_Location");
        scaleLocation = GLES20.glGetUniformLocation(programId, "scale_factor");
    }

    public void draw(float cols,final float[] mvpMatrix, final float elapsedSeconds) {
        super.setUniformsWithCount(mvpMatrix, elapsedSeconds, textureId,cols);
        // u_Theta gets scale, so the rotation rate follows progress plus speed, while scale_factor
        // gets the raw speed.
        GLES20.glUniform1f(thetaLocation, scale);
        GLES20.glUniform1f(scaleLocation, speed);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // A progress of 0 gives a theta of 0, which leaves the sprites unrotated; e.g. progress 1
        // and speed 2 give 3 radians per unit of elapsed time.
        this.scale = progress!=0?progress+speed:0;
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
        return R.drawable.p_start;
    }
}
