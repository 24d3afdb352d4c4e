/*
 * Compiles one GL program from a vertex and fragment shader pair and caches its uniform and
 * attribute locations, which callers read to point their vertex data at the attributes. A frame
 * calls use() first, then setUniforms or drawWithTexture, because glUniform calls act on the
 * current program. release() deletes the program when done. Subclasses pass their own fragment
 * shader with the shared vertex shader and load uniforms through setMatrixAndTime.
 */
package app.particle.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

/**
 * Shader program for point-sprite particles. Each particle starts at a position, moves along its
 * direction as it ages (u_Time minus its start time) and falls under a light gravity; its colour
 * fades with age and is shaped by the texture.
 */
public class ShapeRenderer {
    protected static final String U_MATRIX = "u_Matrix";
    protected static final String U_TIME = "u_Time";
    protected static final String U_TEXTURE_UNIT = "u_TextureUnit";
    protected static final String A_POSITION = "a_Position";
    protected static final String A_COLOR = "a_Color";
    protected static final String A_DIRECTION_VECTOR = "a_DirectionVector";
    protected static final String A_PARTICLE_START_TIME = "a_ParticleStartTime";
    protected static final String A_POINT_SIZE = "a_PointSize";

    /**
     * With t = u_Time minus the start time, each particle sits at position + direction·t, with y
     * then lowered by t²/8. For t = 2 and direction (0, 1, 0) from the origin, the point sits at y
     * = 2 − 0.5 = 1.5.
     */
    protected static final String VERTEX_SHADER = "" +
            "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute vec3 a_Color;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_ElapsedTime;\n" +
            "void main()\n" +
            "{\n" +
            "    v_Color = a_Color;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 8.0;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    currentPosition.y -= gravityFactor;\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}";
    /**
     * The colour is divided by max(t, 1), so it stays full for the first unit of time and is a
     * quarter as bright at t = 4. The texture sampled at gl_PointCoord multiplies it, which gives
     * each point sprite its shape.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_ElapsedTime;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = vec4(v_Color / max(v_ElapsedTime, 1.0), 1.0)\n" +
            "            * texture2D(u_TextureUnit, gl_PointCoord);\n" +
            "}";

    protected final int program;
    private final int matrixLocation;
    private final int timeLocation;
    private final int textureUnitLocation;
    private final int positionLocation;
    private final int colorLocation;
    private final int directionVectorLocation;
    private final int particleStartTimeLocation;
    private final int pointSizeLocation;

    /**
     * Looks up every location once. GL gives -1 for a name the linked program does not use, such
     * as the texture unit in a shader without a sampler, and uniform calls on -1 are ignored.
     */
    public ShapeRenderer(Context context, String vertexShader, String fragmentShader) {
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        matrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
        timeLocation = GLES20.glGetUniformLocation(program, U_TIME);
        textureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);
        positionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
        colorLocation = GLES20.glGetAttribLocation(program, A_COLOR);
        directionVectorLocation = GLES20.glGetAttribLocation(program, A_DIRECTION_VECTOR);
        particleStartTimeLocation = GLES20.glGetAttribLocation(program, A_PARTICLE_START_TIME);
        pointSizeLocation = GLES20.glGetAttribLocation(program, A_POINT_SIZE);
    }

    /** The particle program of the given kind; kind 0 is the textured point-sprite program. */
    public static ShapeRenderer create(Context context, int kind) {
        return new ShapeRenderer(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
        drawWithTexture(matrix, elapsedTime, textureId);
    }

    /** Loads the matrix and time and binds the texture to unit 0. */
    public void drawWithTexture(float[] matrix, float elapsedTime, int textureId) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(timeLocation, elapsedTime);
        // Binds the texture to unit 0 and points the sampler at that same unit; the two must
        // agree, or the shader samples whatever is bound elsewhere.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLocation, 0);
    }

    protected void setMatrixAndTime(float[] matrix, float elapsedTime) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(timeLocation, elapsedTime);
    }

    /**
     * After this call, the program name and every cached location are stale.
     */
    public void release() {
        GLES20.glDeleteProgram(program);
    }

    /**
     * These attribute locations are for the caller's glVertexAttribPointer setup; each is -1 if
     * the linked shader does not use that attribute.
     */
    public int getPositionLocation() {
        return positionLocation;
    }

    public int getColorLocation() {
        return colorLocation;
    }

    public int getDirectionVectorLocation() {
        return directionVectorLocation;
    }

    public int getParticleStartTimeLocation() {
        return particleStartTimeLocation;
    }

    public int getPointSizeLocation() {
        return pointSizeLocation;
    }
}
