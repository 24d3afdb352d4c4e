package org.galmerix.lib.filter.gpu.g;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

/**
 * Maps each channel through the second image, a tone map 256 texels wide: red is read from its
 * top third, green from the middle and blue from the bottom third (a one-row map serves all three).
 */
public class ToneMapFilter extends GPUFilter {
    public ToneMapFilter() {
        super("varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    lowp float r = texture2D(inputImageTexture2, vec2(texel.r, 0.16666)).r;\n" +
                "    lowp float g = texture2D(inputImageTexture2, vec2(texel.g, 0.5)).g;\n" +
                "    lowp float b = texture2D(inputImageTexture2, vec2(texel.b, 0.83333)).b;\n" +
                "    gl_FragColor = vec4(r, g, b, texel.a);\n" +
                "}");
    }
}
