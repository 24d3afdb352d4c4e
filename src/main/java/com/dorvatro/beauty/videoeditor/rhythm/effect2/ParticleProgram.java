/*
 * Compiles a particle shader program and keeps its uniform and attribute locations for emitters
 * and filters. Callers bind it with use(), set uniforms through setUniforms, setUniformsWithCount
 * or setSurfaceSize, and read attribute locations through the getters when wiring vertex data.
 * release deletes the program.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class ParticleProgram{
    // Uniform locations
    protected final int countLocation;
    private final int mvpLocation;
    private final int timeLocation;
    private final int textureUnitLocation;
    protected final int surfaceWidthLocation;
    protected final int surfaceHeightLocation;

    // Attribute locations
    private final int positionLocation;
    private final int colorLocation;
    private final int directionLocation;
    private final int startTimeLocation;

    public int getColorLocation() {
        return colorLocation;
    }

    private final int pointSizeLocation;
    /**
     * 当前粒子发射的进度。
     */
    protected float progress = 0f;
    /**
     * -1 when no program is held; release resets it, so a second release does nothing.
     */
    protected int programId = -1;

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * glUniform calls apply to the program currently in use, so use() must come first; a name
     * missing from the shader gives location -1, and GL ignores uploads to it.
     */
    public void setSurfaceSize(float surfaceW, float surfaceH) {
        glUniform1f(surfaceWidthLocation, surfaceW);
        glUniform1f(surfaceHeightLocation, surfaceH);
    }

    public ParticleProgram(Context context, String vertexShaderCode, String fragmentShaderCode) {
        // Compilation and every location lookup happen here, so the constructor must run on a
        // thread with a current GL context.
        programId = OpenGlUtils.loadProgram(vertexShaderCode, fragmentShaderCode);
        // Retrieve uniform locations for the shader program.
        mvpLocation = glGetUniformLocation(programId, "u_Matrix");
        timeLocation = glGetUniformLocation(programId, "u_Time");
        textureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");
        // Retrieve attribute locations for the shader program.
        positionLocation = glGetAttribLocation(programId, "a_Position");
        colorLocation = glGetAttribLocation(programId, "a_Color");
        directionLocation = glGetAttribLocation(programId, "a_DirectionVector");
        startTimeLocation = glGetAttribLocation(programId, "a_ParticleStartTime");
        pointSizeLocation = glGetAttribLocation(programId, "a_PointSize");

        // Shaders that lack these three uniforms get -1, and the matching setters then have no
        // effect.
        countLocation = GLES20.glGetUniformLocation(programId, "numberPerTexture");
        surfaceWidthLocation = GLES20.glGetUniformLocation(programId, "surfaceW");
        surfaceHeightLocation = GLES20.glGetUniformLocation(programId, "surfaceH");

    }

    /**
     * The sampler is pointed at unit 0, with the texture bound there; the matrix is uploaded
     * untransposed, as GLES 2.0 requires.
     */
    public void setUniforms(float[] mvpMatrix, float elapsedTime, int textureId) {
        // Pass in the combined matrix.
        glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        // Pass in the elapsed time.
        glUniform1f(timeLocation, elapsedTime);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glActiveTexture(GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLocation, 0);
    }

    public void setUniformsWithCount(float[] mvpMatrix, float elapsedTime, int textureId, float numberPerTexture) {
        // Pass in the combined matrix.
        glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        // Pass in the elapsed time.
        glUniform1f(timeLocation, elapsedTime);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glActiveTexture(GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLocation, 0);
        // Counts of zero or below are sent as 1, so 0 or -2 become 1 while 3 stays 3.
        if (numberPerTexture<=0){
            numberPerTexture=1;
        }
        // 每个纹理图粒子个数
        GLES20.glUniform1f(countLocation, numberPerTexture);
    }

    public int getDirectionLocation() {
        return directionLocation;
    }

    public int getStartTimeLocation() {
        return startTimeLocation;
    }

    public int getPointSizeLocation() {
        return pointSizeLocation;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public void release() {
        if (programId!=-1){
            glDeleteProgram(programId);
            programId=-1;
        }
    }

    public void use(){
        glUseProgram(programId);
    }
}
