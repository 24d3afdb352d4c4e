package app.filter.effect;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * The "G-Line" effect of SpecialEffectList: the image is cut into 20 horizontal bands, each pushed
 * sideways by up to 3% of the width, by an amount that changes on every frame.
 */
public class GlitchFilterThree extends GPUImageFilter {
    private int timeLocation;
    private int frame;

    public GlitchFilterThree() {
        // Each of 20 bands gets a pseudo-random shift from a sine hash of its index and time; the
        // 0.06 span gives ±3% of the width, and fract wraps pixels pushed off one edge to the
        // other.
        super(NO_FILTER_VERTEX_SHADER, "" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float time;\n" +
                "void main()\n" +
                "{\n" +
                "    highp float band = floor(textureCoordinate.y * 20.0);\n" +
                "    highp float shift = (fract(sin(band * 12.9898 + time) * 43758.5453) - 0.5) * 0.06;\n" +
                "    gl_FragColor = texture2D(inputImageTexture, vec2(fract(textureCoordinate.x + shift), textureCoordinate.y));\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "time");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Time wraps at 1000, so the value passed to sin stays small and the pattern repeats every
        // 1000 frames.
        frame = (frame + 1) % 1000;
        GLES20.glUniform1f(timeLocation, frame);
    }
}
