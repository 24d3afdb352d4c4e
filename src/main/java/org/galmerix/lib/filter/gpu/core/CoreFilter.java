package org.galmerix.lib.filter.gpu.core;

import android.opengl.GLES11Ext;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * First filter of a chain fed by a camera or decoder: samples an external (OES) texture and
 * draws it as a plain 2D image.
 */
public class CoreFilter extends GPUImageFilter {
    /**
     * The #extension line must come first; samplerExternalOES exists only through it.
     */
    public static final String OES_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public CoreFilter() {
        super(NO_FILTER_VERTEX_SHADER, OES_FRAGMENT_SHADER);
        // The input is bound to the external OES target, not GL_TEXTURE_2D.
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
