package org.galmerix.lib.filter.gpu.b;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

/**
 * Blends the second image over the input by a blend mode, then mixes the result with the input
 * by the mix ratio (1.0: the full blend).
 */
public class MixBlendFilter extends GPUFilter {
    private int mixLocation;
    private float mix = 1.0f;

    /**
     * @param blend GLSL expression of the blended colour from vec4 base (input) and vec4 overlay
     *              (second image)
     */
    public MixBlendFilter(String blend) {
        // blend is pasted in as GLSL source, so it must be a vec4 expression in base and overlay;
        // output alpha is always base.a.
        super("varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform lowp float mixturePercent;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    mediump vec4 blended = " + blend + ";\n" +
                "    gl_FragColor = vec4(mix(base.rgb, blended.rgb, mixturePercent), base.a);\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        mixLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setMixRatio(mix);
    }

    @Override
    public void setMixRatio(float mixRatio) {
        // Stored so that a ratio set before init is applied again by onInitialized.
        mix = mixRatio;
        setFloat(mixLocation, mix);
    }
}
