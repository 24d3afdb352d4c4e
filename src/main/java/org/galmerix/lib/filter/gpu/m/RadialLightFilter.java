/*
 * Applies a fixed radial brightness shift in one pass. The constructor stores the center, both
 * shifts and both radii; onInit looks up their five uniform locations and onInitialized queues the
 * values, which reach the program at the first draw. There are no setters, so the effect cannot
 * change after construction.
 */
package org.galmerix.lib.filter.gpu.m;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Radial light: inside the start radius around the center the colour is lifted by inner, past
 * the end radius it is shifted by outer (negative darkens), and between the two the shift fades
 * from one to the other.
 */
public class RadialLightFilter extends GPUImageFilter {
    /**
     * f is 0 within start and 1 beyond end, and the added shift is mix(inner, outer, f), clamped
     * per channel, with alpha kept. With start 0.3, end 0.7 and a distance of 0.5, f is 0.5; with
     * inner 0.1 and outer -0.2 the shift is -0.05. Distance is measured in texture coordinates, so
     * on a non-square output the circle is an ellipse in pixels. GLSL leaves smoothstep undefined
     * when start is not below end.
     */
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 center;\n" +
            "uniform lowp float inner;\n" +
            "uniform lowp float outer;\n" +
            "uniform highp float start;\n" +
            "uniform highp float end;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float f = smoothstep(start, end, distance(textureCoordinate, center));\n" +
            "    gl_FragColor = vec4(clamp(texel.rgb + vec3(mix(inner, outer, f)), 0.0, 1.0), texel.a);\n" +
            "}";

    /**
     * In texture coordinates. The PointF is held by reference and read at onInitialized, so its
     * values at that moment are used.
     */
    private final PointF center;
    private final float inner;
    private final float outer;
    private final float start;
    private final float end;
    private int centerLocation;
    private int innerLocation;
    private int outerLocation;
    private int startLocation;
    private int endLocation;

    public RadialLightFilter(PointF center, float inner, float outer, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.center = center;
        this.inner = inner;
        this.outer = outer;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        innerLocation = GLES20.glGetUniformLocation(getProgram(), "inner");
        outerLocation = GLES20.glGetUniformLocation(getProgram(), "outer");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "start");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "end");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queued; the values apply when onDraw next drains the queue.
        setFloatVec2(centerLocation, new float[]{center.x, center.y});
        setFloat(innerLocation, inner);
        setFloat(outerLocation, outer);
        setFloat(startLocation, start);
        setFloat(endLocation, end);
    }
}
