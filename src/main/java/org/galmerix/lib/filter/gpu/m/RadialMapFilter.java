/*
 * Builds a two-input shader from a shared prologue, which computes texel and the radial weight f,
 * plus a body string that must declare mapped. The default body maps each channel through the
 * second image. The center and the two radii are stored by the constructor, their uniform
 * locations looked up in onInit, and the values queued once in onInitialized, so they apply from
 * the first draw.
 */
package org.galmerix.lib.filter.gpu.m;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

/**
 * Radial map: maps each channel through the second image, reading the row given by the distance
 * from the center (0 inside the start radius, 1 past the end radius).
 */
public class RadialMapFilter extends GPUFilter {
    private final PointF center;
    private final float start;
    private final float end;
    private int centerLocation;
    private int startLocation;
    private int endLocation;

    public RadialMapFilter(PointF center, float start, float end) {
        // The channel value picks the column and f picks the row: red 0.8 at f 0.25 reads the red
        // of the second image at (0.8, 0.25).
        this(center, start, end, "" +
                "    lowp vec3 mapped = vec3(texture2D(inputImageTexture2, vec2(texel.r, f)).r,\n" +
                "            texture2D(inputImageTexture2, vec2(texel.g, f)).g,\n" +
                "            texture2D(inputImageTexture2, vec2(texel.b, f)).b);\n");
    }

    /** For subclasses: a body that sets lowp vec3 mapped from texel, f and inputImageTexture2. */
    protected RadialMapFilter(PointF center, float start, float end, String body) {
        // The body is spliced in after f is computed, so it may use texel and f, and the output
        // alpha always comes from the input.
        super("varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform highp vec2 center;\n" +
                "uniform highp float start;\n" +
                "uniform highp float end;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    highp float f = smoothstep(start, end, distance(textureCoordinate, center));\n" +
                body +
                "    gl_FragColor = vec4(mapped, texel.a);\n" +
                "}");
        // Like the other radial filter, f reaches 0 inside start and 1 past end only when start is
        // below end.
        this.center = center;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "start");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "end");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queued values, applied when the first draw drains the queue.
        setFloatVec2(centerLocation, new float[]{center.x, center.y});
        setFloat(startLocation, start);
        setFloat(endLocation, end);
    }
}
