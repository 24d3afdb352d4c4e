/*
 * Applies one of three zoom effects, picked by the scaleType uniform and driven by the mscale
 * uniform. Both values live in fields, are sent through setScaleType and setScale, and are sent
 * again by onInit once their locations are known. While animating is on, each draw runs stepMode
 * first, which moves scale along a pattern set by scaleType and pushes it back through setScale.
 * Modes 1 and 2 share the growing flag, so the direction carries over when the mode changes.
 */
package app.filter.effect;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class ZoomModeFilter  extends GPUImageFilter {
    int mscaleLocation=0;
    float scale=1.0f;
    int scaleTypeLocation=0;
    int scaleType=0;
    boolean animating=false;
    boolean growing=true;
    boolean slow=false;
    public ZoomModeFilter() {
            // The shader compares scaleType with 0.5 and 1.5, so 0, 1, and 2 or more pick the
            // three branches. Modes 0 and 2 map t to ((mscale - 1) * 0.5 + t) / mscale, which
            // stays inside [0, 1] for any mscale of 1 or more; only mscale below 1 reaches the
            // out-of-range branch, which keeps the unzoomed pixel. Mode 0 mixes the zoomed sample
            // half into the original. Mode 1 averages samples 0.05 * mscale left and 0.1 * mscale
            // right, using the pixel itself past an edge.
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
                        "void main(){" +
                        "     if(scaleType<0.5){" +
                        "         float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale; " +
                        "         float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale; " +
                        "         vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);" +
                        "         if(x>1.0 || y>1.0 || x<0.0 || y<0.0){" +
                        "             gl_FragColor = base;" +
                        "         }else{" +
                        "             vec4 overlay = texture2D(inputImageTexture, vec2(x,y));" +
                        "             gl_FragColor = vec4(mix(base.rgb,overlay.rgb,base.a*0.5),base.a);\n" +
                        "         }" +
                        "     }else if(scaleType<1.5){" +
                        "         vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);" +
                        "         vec2 newCoor = textureCoordinate.xy;" +
                        "         newCoor.x = textureCoordinate.x - 0.05*mscale;" +
                        "         vec4 base2 = base;" +
                        "         if(newCoor.x>=0.0)base2 = texture2D(inputImageTexture, newCoor.xy);" +
                        "         newCoor.x = textureCoordinate.x + 0.1*mscale;" +
                        "         vec4 base3 = base;" +
                        "         if(newCoor.x<=1.0)base3 = texture2D(inputImageTexture, newCoor.xy);" +
                        "         base2 = vec4(mix(base2.rgb,base3.rgb,0.5),base.a);" +
                        "         gl_FragColor = vec4(mix(base.rgb,base2.rgb,0.5),base.a);" +
                        "     }else{" +
                        "        float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale;\n" +
                        "        float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale;\n" +
                        "        if(x>1.0 || y>1.0 || x<0.0 || y<0.0){\n" +
                        "            gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "        }else{\n" +
                        "            gl_FragColor = texture2D(inputImageTexture, vec2(x,y));\n" +
                        "        }" +
                        "     }" +
                        " }");
                }
    public void setScaleType(int type){
        this.scaleType=type;
        // The int is sent as a float because the shader declares scaleType as a float uniform.
        setFloat(scaleTypeLocation, scaleType*1.f);
    }
    public void setScale(float scale){
        this.scale=scale;
        setFloat(mscaleLocation, scale);
    }

    public void setAnimating(boolean a){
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
            stepMode();
    }
    @Override
    public void onInit() {
        super.onInit();
        // Each location is fetched before its setter runs, so values set earlier reach the new
        // program.
        mscaleLocation = GLES20.glGetUniformLocation(getProgram(), "mscale");
        setScale(scale);
        scaleTypeLocation = GLES20.glGetUniformLocation(getProgram(), "scaleType");
        setScaleType(scaleType);
    }
    // advances the scale for the current mode: 0 wraps 1..2, 1 swings 0..1, other swings about 1..2
    public void stepMode(){
        float step=1.f;
        if(slow)step=0.5f;
        // Mode 0 adds 0.1 per frame, or 0.05 when slow, and once scale reaches 2.0 it restarts at
        // 1.0, so the zoom repeats instead of reversing; a scale below 1 left from mode 1 is not
        // lifted and climbs from where it is.
        if(scaleType==0){
            scale=(float) (scale+0.1*step);
            if(scale>=2.0f){
                scale=1.0f;
            }
        }else if(scaleType==1){
            // Mode 1 moves by 0.075, or 0.0375 when slow, between 0 and 1, clamping at each end
            // and flipping growing, so the shader's shifts stay at most 0.05 and 0.1.
            if(!growing){
                scale = (float)(scale-0.075*step);
                if(scale<=0.0f){
                    scale=0.0f;
                    growing=!growing;
                }
            }else{
                scale = (float)(scale+0.075*step);
                if(scale>=1.0f){
                    scale=1.0f;
                    growing=!growing;
                }
            }
        }else{
            // Other modes first lift any scale below 1, then step by 0.12; for example 1.96 + 0.12
            // = 2.08 passes 2.05, so scale becomes 2.0 and the direction turns, while falling
            // below 1.0 jumps to 1.15.
            if(scale<1.0f){
                scale=1.0f;
            }
            if(!growing){
                scale =(float) (scale-step*0.12);
                if(scale<1.0f){
                    scale=1.15f;
                    growing=!growing;
                }
            }else{
                scale=(float) (scale+step*0.12);
                if(scale>2.05){
                    scale=2.0f;
                    growing=!growing;
                }
            }
        }
        // Going through setScale keeps the field and the uniform in step.
        setScale(scale);
    }
}
