/*
 * Renders the input image zoomed about its center by the mscale uniform and tints it with offset
 * red, green and blue samples whose strength grows with the zoom. The scale lives in the scale
 * field and is copied to the shader. onInit looks up the uniform location and re-sends the stored
 * value. While animating is on, each draw calls stepScale before drawing, which moves scale one
 * step and writes it straight to the uniform.
 */
package app.filter.effect;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class PulseZoomFilter  extends GPUImageFilter {
    /**
     * Stays 0 until onInit looks up the real location, so a scale set before init takes effect
     * when onInit sends it again.
     */
    int mscaleLocation=0;
    float scale=1.0f;
    int scaleTypeLocation=0;
    int scaleType=0;
    boolean animating=false;
    boolean growing=true;
    boolean slow=false;
    public PulseZoomFilter() {
            // The fragment shader maps each coordinate t to ((mscale - 1) * 0.5 + t) / mscale; at
            // mscale 2, t = 0 becomes 0.25 and t = 1 becomes 0.75, so the middle half fills the
            // frame. Each color sample is combined as 1 - (1 - a)(1 - b) and mixed in with weight
            // 0.6 * (mscale - 1), which is 0 at mscale 1 and 0.6 at mscale 2.
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "uniform mat4 transformMatrix;\n" +
                    "\n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}",
                    "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                    "   precision highp float;\n" +
                    "#else \n" +
                    "   precision mediump float;\n" +
                    "#endif \n" +
                    "varying vec2 textureCoordinate;" +
                    "uniform sampler2D inputImageTexture;" +
                    "uniform float scaleType;" +
                    "uniform float mscale;" +
                    "const vec4 whiteColor = vec4(1.0,1.0,1.0,1.0);" +
                        "void main(){" +
                            "        float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale;\n" +
                            "        float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale;\n" +
                            "           vec4 textureColor = texture2D(inputImageTexture, vec2(x,y));\n" +
                            "           vec4 textureColorR = texture2D(inputImageTexture, vec2(x*0.98+0.02,y*0.98));\n" +
                            "           vec4 textureColorG = texture2D(inputImageTexture, vec2(x*0.98,y*0.98+0.02));\n" +
                            "           vec4 textureColorB = texture2D(inputImageTexture, vec2(x*0.98+0.02,y*0.98+0.02));\n" +
                            "           vec4 textureColor1 = whiteColor - ((whiteColor - vec4(textureColorR.r, 0.0, 0.0, 1.0)) * (whiteColor - textureColor));\n" +
                            "           vec4 fragColor1 = vec4(mix(textureColor.rgb, textureColor1.rgb, textureColor1.a* 0.6 * (mscale - 1.0)), textureColor.a);\n" +
                            "           textureColor1 = whiteColor - ((whiteColor - vec4(0.0, textureColorG.g, 0.0, 1.0)) * (whiteColor - fragColor1));\n" +
                            "           fragColor1 = vec4(mix(fragColor1.rgb, textureColor1.rgb, textureColor1.a* 0.6 * (mscale - 1.0)), fragColor1.a);\n" +
                            "           textureColor1 = whiteColor - ((whiteColor - vec4(0.0, 0.0, textureColorB.b, 1.0)) * (whiteColor - fragColor1));\n" +
                            "           gl_FragColor = vec4(mix(fragColor1.rgb, textureColor1.rgb, textureColor1.a* 0.6 * (mscale - 1.0)), fragColor1.a); }");
                }
    public void setScaleType(int scaleType){
    }
    public void setScale(float scale){
        this.scale=scale;
        setFloat(mscaleLocation, scale);
    }

    public void setAnimating(boolean a){
        // Read on each draw; while true, onDrawArraysPre advances the scale once per frame.
        animating=a;
    }
    public void setSlow(boolean a){
        slow=a;
    }

    @Override
    protected void onDrawArraysPre()
    {
        super.onDrawArraysPre();
        if(animating)
            stepScale();
    }
    @Override
    public void onInit() {
        super.onInit();
        mscaleLocation = GLES20.glGetUniformLocation(getProgram(), "mscale");
        setScale(scale);
        scaleTypeLocation = GLES20.glGetUniformLocation(getProgram(), "scaleType");
        setScaleType(scaleType);
    }
    // swings the scale up and down between about 1.0 and 2.0, half speed when slow
    public void stepScale(){
        float step=1.f;
        if(slow)step=0.5f;
        // A scale below 1, for example one given to setScale, is raised to 1 first, so stepping
        // starts from 1 at the lowest.
        if(scale<1.0f){
            scale=1.0f;
        }
        // Steps are 0.1, or 0.05 when slow; growing from 2.0 gives 2.1, which passes 2.05, so
        // scale is set back to 2.0 and the direction flips, while dropping below 1.0 jumps to 1.15
        // and flips.
        if(growing){
            scale =(float) (scale+step*0.1);
            if(scale>2.05){
                scale=2.0f;
                growing=!growing;
            }
        }else{
            scale=(float) (scale-step*0.1);
            if(scale<1.0f){
                scale=1.15f;
                growing=!growing;
            }
        }
        // Written with glUniform1f rather than setFloat, so it applies to whichever program is
        // current when the call runs.
        GLES20.glUniform1f(mscaleLocation, scale);
    }
}
