/*
 * Shader filter that adds one constant to the red, green and blue of each pixel and keeps alpha.
 * The value is fixed at construction, its uniform location is looked up in onInit, and it is
 * uploaded in onInitialized, so the program must be initialised before the value reaches the
 * shader.
 */
package org.galmerix.lib.filter.gpu.a;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Adds the brightness to each channel: 0.0 leaves the image as it is.
 */
public class BrightnessFilter extends GPUImageFilter {
    /**
     * With brightness 0.25 a red of 0.6 becomes 0.85, and negative values darken every channel by
     * the same amount.
     */
    public static final String BRIGHTNESS_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float brightness;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     \n" +
            "     gl_FragColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n" +
            " }";

    private int brightnessLocation;
    private final float brightness;

    public BrightnessFilter(float brightness) {
        super(NO_FILTER_VERTEX_SHADER, BRIGHTNESS_FRAGMENT_SHADER);
        this.brightness = brightness;
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(brightnessLocation, brightness);
    }
}
