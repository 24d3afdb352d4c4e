/*
 * Draws particles as round, untextured points. It reuses the shared vertex shader's motion and
 * swaps in a fragment shader that cuts each point sprite to a disc and dims its colour with age.
 */
package app.filter.particle.program;

import android.content.Context;

import app.particle.effect.ShapeRenderer;

/**
 * Untextured sparks: round points in the particle's colour, fading as they age.
 */
public class SparkProgram extends ShapeRenderer {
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

    /**
     * Sets only the matrix and time; this program has no sampler to bind.
     */
    public void setUniforms(float[] matrix, float elapsedTime) {
        setMatrixAndTime(matrix, elapsedTime);
    }
}
