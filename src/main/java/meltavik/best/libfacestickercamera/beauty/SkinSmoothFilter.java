/*
 * Implements a skin-smoothing GPU filter. The fragment shader averages the green channel from the
 * centre pixel and three offset samples. It turns the difference into a high-pass value and
 * sharpens that value by applying the same contrast curve four times. It then brightens
 * dark-to-mid tones by a luminance weight and blends in screen, lighten, soft-light and saturation
 * results. On the Java side, onInit looks up the two uniform locations and applies the stored
 * level, onOutputSizeChanged pushes the sample step for the new size, and setLevel picks one of
 * five preset parameter vectors. setImageSize and setLevel write through the stored locations,
 * which only hold real values once onInit has run.
 */
package meltavik.best.libfacestickercamera.beauty;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class SkinSmoothFilter extends GPUImageFilter {

    /**
     * Passes the texture coordinate through unchanged and transforms the position by
     * transformMatrix, with w forced to 1.0.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}";

    /**
     * The uniform names singleStepOffset and params must match the strings looked up in onInit(). In
     * params, r is the luminance exponent for the blend weight, g the gamma on the smoothed
     * colour, b the soft-light mix and a the saturation mix. Only the green channel is blurred,
     * with weights 3, 1, 1 and 1 over 6.
     */
    private static final String FRAGMENT_SHADER = "precision highp float;\nuniform vec2 singleStepOffset; \nuniform highp vec4 params; \nuniform sampler2D inputImageTexture;\nvarying highp vec2 textureCoordinate;\nconst highp vec3 W = vec3(0.299,0.587,0.114);\nconst mat3 saturateMatrix = mat3(\n1.1102,-0.0598,-0.061,\n-0.0774,1.0826,-0.1186,\n-0.0228,-0.0228,1.1772);\nvec2 blurCoordinates[3];\n\nvoid main(){\n    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\nblurCoordinates[0] = textureCoordinate.xy + singleStepOffset * vec2(-3.46, -2.0);\nblurCoordinates[1] = textureCoordinate.xy + singleStepOffset * vec2(3.46, 2.0);\nblurCoordinates[2] = textureCoordinate.xy + singleStepOffset * vec2(0.0, 4.0);\nfloat sampleColor = centralColor.g * 3.0;\nsampleColor += texture2D(inputImageTexture, blurCoordinates[0]).g * 1.0;\nsampleColor += texture2D(inputImageTexture, blurCoordinates[1]).g * 1.0;\nsampleColor += texture2D(inputImageTexture, blurCoordinates[2]).g * 1.0;\nsampleColor = sampleColor / 6.0;\nfloat highPass = centralColor.g - sampleColor + 0.5;\n   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);float luminance = dot(centralColor, W);\nfloat alpha = pow(luminance, params.r);\n\nvec3 smoothColor = centralColor + (centralColor-vec3(highPass))*alpha*0.1;\n\nsmoothColor.r = clamp(pow(smoothColor.r, params.g),0.0,1.0);\nsmoothColor.g = clamp(pow(smoothColor.g, params.g),0.0,1.0);\nsmoothColor.b = clamp(pow(smoothColor.b, params.g),0.0,1.0);\n\nvec3 screen = vec3(1.0) - (vec3(1.0)-smoothColor) * (vec3(1.0)-centralColor);\nvec3 lighten = max(smoothColor, centralColor);\nvec3 softLight = 2.0 * centralColor*smoothColor + centralColor*centralColor\n- 2.0 * centralColor*centralColor * smoothColor;\n\ngl_FragColor = vec4(mix(centralColor, screen, alpha*0.5), 1.0);\ngl_FragColor.rgb = mix(gl_FragColor.rgb, lighten, alpha);\ngl_FragColor.rgb = mix(gl_FragColor.rgb, softLight, params.b);\n\nvec3 satColor = gl_FragColor.rgb * saturateMatrix;\ngl_FragColor.rgb = mix(gl_FragColor.rgb, satColor, params.a);\n}";

    /**
     * This value is kept so onInit can reapply it. The default of 5 uses the lowest luminance
     * exponent and the largest soft-light and saturation mixes of the five presets.
     */
    private int level = 5;
    /**
     * Holds the location of the params uniform, set in onInit and 0 before that.
     */
    private int paramsLocation;
    /**
     * Holds the location of the singleStepOffset uniform, set in onInit.
     */
    private int offsetLocation;

    public SkinSmoothFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setImageSize(float width, float height) {
        // The step is two pixels in texture units on each axis. For a width of 720 the step is
        // about 0.00278, so the sample offset (3.46, 2.0) lands about 6.9 pixels across and 4
        // pixels down.
        setFloatVec2(offsetLocation, new float[]{2.0f / (width * 1f), 2.0f / (height * 1f)});
    }

    // Levels outside 1..5 leave the current parameters unchanged.
    public void setLevel(int level) {
        // The switch below tests the argument rather than this.level, so an invalid value matches
        // no case and uploads nothing.
        if (level >= 1 && level <= 5) this.level = level;
        switch (level) {
            case 5:
                // A lower r gives a larger blend weight. For luminance 0.5, alpha is 0.5^0.33,
                // about 0.80 here, against 0.5 at level 1.
                setFloatVec4(paramsLocation, new float[]{0.33f, 0.63f, 0.4f, 0.35f});
                break;
            case 4:
                setFloatVec4(paramsLocation, new float[]{0.4f, 0.7f, 0.38f, 0.3f});
                break;
            case 3:
                setFloatVec4(paramsLocation, new float[]{0.6f, 0.8f, 0.25f, 0.25f});
                break;
            case 2:
                setFloatVec4(paramsLocation, new float[]{0.8f, 0.9f, 0.2f, 0.2f});
                break;
            case 1:
                setFloatVec4(paramsLocation, new float[]{1.0f, 1.0f, 0.15f, 0.15f});
                break;
        }
    }

    @Override
    public void onOutputSizeChanged(int ddx, int ddy) {
        // The parent's size handling runs first, and then the blur step is rescaled to the new
        // output size.
        super.onOutputSizeChanged(ddx, ddy);
        setImageSize((float) ddx, (float) ddy);
    }

    @Override
    public void onInit() {
        super.onInit();
        // This must follow super.onInit(), because getProgram() only returns the linked program
        // after that call.
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        // Uploads the params for the stored level so the uniform is set before the first draw,
        // including after the program is rebuilt.
        setLevel(level);
    }
}
