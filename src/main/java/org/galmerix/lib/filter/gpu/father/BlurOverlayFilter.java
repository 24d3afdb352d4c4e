/*
 * Draws the input in one pass, keeping pixels inside a rectangle and replacing the rest with a 5x5
 * box blur of the input, darkened by dim, with alpha set to 1. The rectangle, blur step, dim and
 * stretch are shader uniforms. They are queued through the base class's runOnDraw, so they reach
 * the program only at the next draw. onInit looks up their locations, onInitialized queues the
 * stored values, and onOutputSizeChanged recomputes the size-dependent blur step and rectangle.
 */
package org.galmerix.lib.filter.gpu.father;

import android.opengl.GLES20;

/**
 * Keeps the input inside a rectangle (l, t, r, b, as fractions of the output) and shows a
 * blurred, dimmed picture outside it. As a background fill, the outside shows the rectangle's
 * content stretched over the whole output; otherwise it shows the input around the rectangle.
 * When scaled, the horizontal bounds are given in units of the output height.
 */
public class BlurOverlayFilter extends GPUImageFilter {
    /**
     * The inside test is inclusive on all four edges. Outside, stretch 0 blurs around uv itself,
     * while stretch 1 maps the whole [0,1] range into the rectangle: with rect x from 0.25 to
     * 0.75, uv.x 0 reads 0.25 and uv.x 0.5 reads 0.5. The blur averages 25 taps spaced blurStep
     * apart, at offsets -2 to 2 on each axis.
     */
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec4 rect;\n" +
            "uniform highp vec2 blurStep;\n" +
            "uniform lowp float dim;\n" +
            "uniform lowp float stretch;\n" +
            "\n" +
            "lowp vec3 blurred(highp vec2 uv)\n" +
            "{\n" +
            "    lowp vec3 sum = vec3(0.0);\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            sum += texture2D(inputImageTexture, uv + blurStep * vec2(float(i), float(j))).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    return sum / 25.0;\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec2 uv = textureCoordinate;\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, uv);\n" +
            "    if (uv.x >= rect.x && uv.x <= rect.z && uv.y >= rect.y && uv.y <= rect.w) {\n" +
            "        gl_FragColor = color;\n" +
            "    } else {\n" +
            "        highp vec2 src = mix(uv, rect.xy + uv * (rect.zw - rect.xy), stretch);\n" +
            "        gl_FragColor = vec4(blurred(src) * (1.0 - dim), 1.0);\n" +
            "    }\n" +
            "}";

    private final boolean stretch;
    private final boolean scaled;
    /**
     * Blur reach in output pixels: radius 20 on a width of 1000 gives a step of 0.01 and outermost
     * taps at 0.02, which is 20 pixels.
     */
    private final int radius;
    /**
     * Defaults to the whole output, so nothing lies outside and nothing is blurred until setBgRect
     * narrows it.
     */
    private float[] rect = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
    /**
     * Kept so onInitialized can send it once the uniform location is known; 0 leaves the colour as
     * is and 1 gives black.
     */
    private float dim;
    private int rectLocation;
    private int blurStepLocation;
    private int dimLocation;
    private int stretchLocation;

    protected BlurOverlayFilter(int radius, boolean stretch, boolean scaled) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.radius = radius;
        this.stretch = stretch;
        this.scaled = scaled;
    }

    @Override
    public void onInit() {
        super.onInit();
        rectLocation = GLES20.glGetUniformLocation(getProgram(), "rect");
        blurStepLocation = GLES20.glGetUniformLocation(getProgram(), "blurStep");
        dimLocation = GLES20.glGetUniformLocation(getProgram(), "dim");
        stretchLocation = GLES20.glGetUniformLocation(getProgram(), "stretch");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(dimLocation, dim);
        setFloat(stretchLocation, stretch ? 1.0f : 0.0f);
        updateRect();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The 5x5 taps reach radius pixels to each side.
        setFloatVec2(blurStepLocation, new float[]{radius / (2.0f * width), radius / (2.0f * height)});
        // With scaling on, the rectangle depends on the output aspect ratio, so it is sent again
        // at every size.
        updateRect();
    }

    /**
     * Values are stored and queued, and take effect at the next draw; the stored copy is sent
     * again at init and on each resize.
     */
    public void setBgRect(float left, float top, float right, float bottom) {
        rect = new float[]{left, top, right, bottom};
        updateRect();
    }

    protected void setDim(float dim) {
        this.dim = dim;
        setFloat(dimLocation, dim);
    }

    private void updateRect() {
        // When scaled, left and right are multiplied by height / width: on a 1920x1080 output a
        // left of 0.2 becomes 0.1125. Before a size is known, outputWidth is 0 and the rectangle
        // goes unscaled, which avoids dividing by zero.
        float xScale = scaled && outputWidth > 0 ? (float) outputHeight / outputWidth : 1.0f;
        setFloatVec4(rectLocation, new float[]{rect[0] * xScale, rect[1], rect[2] * xScale, rect[3]});
    }
}
