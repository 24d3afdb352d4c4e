/*
 * Shader filter that blends each pixel between its luminance grey and its own colour by a fixed
 * saturation factor, leaving alpha as is. The factor is stored at construction and sent once the
 * program is initialised.
 */
package org.galmerix.lib.filter.gpu.a;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Saturation: 0.0 is grey, 1.0 leaves the image as it is.
 */
public class SaturationFilter extends GPUImageFilter {
    /**
     * The luminance is a weighted sum in which green weighs most. mix gives grey + (colour - grey)
     * * saturation, so values above 1.0 push colours away from grey: with saturation 2.0, a
     * channel of 0.6 over a grey of 0.5 becomes 0.7.
     */
    public static final String SATURATION_FRAGMENT_SHADER = "" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float saturation;\n" +
            " \n" +
            " // Values from \"Graphics Shaders: Theory and Practice\" by Bailey and Cunningham\n" +
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    \n" +
            "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
            "     \n" +
            " }";

    private int saturationLocation;
    private final float saturation;

    public SaturationFilter(float saturation) {
        super(NO_FILTER_VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
        this.saturation = saturation;
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(saturationLocation, saturation);
    }
}
