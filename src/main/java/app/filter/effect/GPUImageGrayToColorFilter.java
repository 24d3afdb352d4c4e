/*
 * Draws each frame as a blend of the texture's grey and its colour, with the blend share in a
 * uniform that the filter steps itself before every draw. The uniform's location is looked up in
 * onInit, so init has to run before the first draw.
 */
package app.filter.effect;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * The "Color" effect of SpecialEffectList: the image turns from grey to full colour over about
 * two seconds of frames (0.02 per frame), then starts grey again.
 */
public class GPUImageGrayToColorFilter extends GPUImageFilter {
    private int progressLocation;
    private float progress;

    public GPUImageGrayToColorFilter() {
        // The grey is a weighted sum of red, green and blue; mix at 0 gives the grey and at 1 the
        // original colour, keeping alpha.
        super(NO_FILTER_VERTEX_SHADER, "" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform lowp float progress;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    lowp float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    gl_FragColor = vec4(mix(vec3(gray), color.rgb, progress), color.a);\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The check comes before the step, so the first value at or above 1 is drawn for one frame
        // and the next frame goes back to 0.
        progress = progress >= 1.0f ? 0.0f : progress + 0.02f;
        GLES20.glUniform1f(progressLocation, progress);
    }
}
