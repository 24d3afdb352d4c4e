/*
 * Fills the output with one frame of a 4x4 sprite atlas held in the second input texture. The
 * frame is scaled about the center by mscale, and bgColor fills wherever the scaled frame does not
 * reach. procIndex picks the frame in row-major order. Its value, bgColor and mscale are stored so
 * onInitialized can replay them after onInit has looked up their locations.
 */
package app.filter.effect;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

public class SpriteBackgroundFilter extends GPUFilter {

    private int procIndexHandle = -1;
    private float procIndex=0 ;

    private int bgColorHandle;
    private int bgColor = 0xffffffff;

    private int mscaleHandle;
    private float mscale = 1.0f;
    /**
     * Only red, green and blue are sent: the alpha byte of the ARGB int is dropped, and the shader
     * draws the border fully opaque.
     */
    public void setBgColor(int color) {
        bgColor = color;
        setFloatVec3(bgColorHandle, new float[]{
                (bgColor >> 16 & 0xFF) / 255.0f,
                (bgColor >> 8 & 0xFF) / 255.0f,
                (bgColor & 0xFF) / 255.0f});
    }
    /**
     * Not clamped here. The shader's step sums top out at three, so any value above 15 shows the
     * last frame and any value below 0.5 shows the first.
     */
    public void setProcIndex(float procIndex) {
        this.procIndex = procIndex;
        setFloat(procIndexHandle, this.procIndex);
    }
    public void setMscale(float mscale) {
        this.mscale = mscale;
        setFloat(mscaleHandle, this.mscale);
    }
    /**
     * Frame lookup example for procIndex 6. Only the 3.5 threshold is passed, so row t = 1 and y =
     * y * 0.25 + 0.25. Then t becomes 4, and of 4.5, 5.5 and 6.5 only two are passed, so x = x *
     * 0.25 + 0.5, giving row 1, column 2. Fractional indices switch frame at each .5.
     */
    public SpriteBackgroundFilter() {
        super(
                " precision highp float; varying highp vec2 textureCoordinate;\n" +
                        " varying highp vec2 textureCoordinate2;\n" +
                        " uniform sampler2D inputImageTexture;\n " +
                        "uniform sampler2D inputImageTexture2;\n " +
                        "uniform lowp float mixturePercent;\n " +
                        "uniform mediump float procIndex; "+
                        "uniform lowp vec3 bgColor;\n " +
                        "uniform mediump float mscale;\n "+
                        "void main()\n" +
                        " {\n" +
                        "     mediump float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale; " +
                        "     mediump float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale; " +
                        "     if(x>1.0 || y>1.0 || x<0.0 || y<0.0){" +
                        "         gl_FragColor = vec4(bgColor.rgb,1.0);" +
                        "     }else{" +
                        "         float t = step(3.5,procIndex) + step(7.5,procIndex) + step(11.5,procIndex);" +
                        "         y = y*0.25 + t*0.25;" +
                        "         t = t * 4.0; " +
                        "         x = x*0.25 + step(0.5+t,procIndex)*0.25 + step(1.5+t,procIndex)*0.25 + step(2.5+t,procIndex)*0.25;" +
                        "         gl_FragColor = texture2D(inputImageTexture2, vec2(x,y));\n" +
                        "     } }"
        );
    }

    @Override
    public void onInit() {
        super.onInit();
        procIndexHandle = GLES20.glGetUniformLocation(getProgram(), "procIndex");
        bgColorHandle = GLES20.glGetUniformLocation(getProgram(), "bgColor");
        mscaleHandle = GLES20.glGetUniformLocation(getProgram(), "mscale");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProcIndex(procIndex);
        setBgColor(bgColor);
        setMscale(mscale);
    }

}
