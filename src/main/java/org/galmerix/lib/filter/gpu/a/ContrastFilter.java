/*
 * Shader filter that scales each colour channel's distance from 0.5 by a fixed contrast factor and
 * keeps alpha. The uniform location is fetched in onInit, and the factor stored at construction is
 * set in onInitialized.
 */
package org.galmerix.lib.filter.gpu.a;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Contrast around mid grey: 1.0 leaves the image as it is.
 */
public class ContrastFilter extends GPUImageFilter {
    /**
     * Contrast 2.0 maps 0.7 to 0.9 and 0.3 to 0.1, contrast 0.0 makes every channel 0.5, and
     * negative values invert around mid grey.
     */
    public static final String CONTRAST_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float contrast;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     \n" +
            "     gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n" +
            " }";

    private int contrastLocation;
    private final float contrast;

    public ContrastFilter(float contrast) {
        super(NO_FILTER_VERTEX_SHADER, CONTRAST_FRAGMENT_SHADER);
        this.contrast = contrast;
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(contrastLocation, contrast);
    }
}
