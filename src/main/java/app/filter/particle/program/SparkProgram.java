package app.filter.particle.program;

import android.content.Context;

import app.particle.effect.ShapeRenderer;

/**
 * Untextured sparks: round points in the particle's colour, fading as they age.
 */
public class SparkProgram extends ShapeRenderer {
    private static final String VERTEX_SHADER = "" +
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
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    currentPosition.y -= v_ElapsedTime * v_ElapsedTime / 8.0;\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}";
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_ElapsedTime;\n" +
            "void main()\n" +
            "{\n" +
            "    if (length(gl_PointCoord - vec2(0.5)) > 0.5) discard;\n" +
            "    gl_FragColor = vec4(v_Color / max(v_ElapsedTime, 1.0), 1.0);\n" +
            "}";

    public SparkProgram(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setUniforms(float[] matrix, float elapsedTime) {
        setMatrixAndTime(matrix, elapsedTime);
    }
}
