/*
 * Produces GLSL ES fragment shaders for two-image transitions chosen by an integer style, and
 * drives one extra uniform of the resulting program. The create factory builds a filter whose
 * shader decides per pixel whether to read the first texture or the second. It bases that choice
 * on transPercent and the pixel position, moves the chosen coordinate for the sliding effect, maps
 * it through a scale and offset, and paints bgColor where it leaves the unit square.
 * buildShaderSource returns the same per-style logic as loose statements for a caller's own
 * shader, followed by a centred-scale mapping or plain sampling. The isMoveDst uniform is located
 * in onInit, written by onJitterChanged, and written again by onInitialized once setup is done.
 */
package app.filter.effect;

import android.opengl.GLES20;

/**
 * Transition filter whose fragment shader is picked by the create factory; the instance itself
 * only adds the isMoveDst uniform on top of what BaseTransitionFilter provides. Most create
 * shaders follow one pattern: the int useP1 starts at 1, a style block may clear it and shift pt1
 * or pt2, then a shared tail samples one texture. In the styles that read isMoveDst,
 * step(0.5,isMoveDst) is 1.0 when the uniform holds 1.0 and 0.0 when it holds 0.0, so that factor
 * switches an offset on or off.
 */
public class TransitionFilter2 extends BaseTransitionFilter {

    /**
     * Whether the step(0.5,isMoveDst) factor in the shaders should evaluate to 1. It starts true,
     * so the offsets gated by it are active by default; onJitterChanged replaces the value and
     * onInitialized sends it again.
     */
    private boolean moveDst = true;
    /**
     * Location handle of isMoveDst inside this instance's program. It holds Java's default 0 until
     * onInit assigns it, and onJitterChanged reads it on every call.
     */
    private int moveDstLocation;


    /**
     * Takes a complete fragment shader source. The text has to declare a uniform named isMoveDst
     * for onInit's lookup by name to find it; every shader that create builds does so.
     */
    public TransitionFilter2(String fragmentShaderCode) {
        // The shader text goes to the base class unchanged; nothing in this class inspects or
        // validates it.
        super(fragmentShaderCode);
    }

    // Each style carries its own complete fragment shader; the transition code is written inline.
    public static TransitionFilter2 create(int style) {
        // Every branch below ends its shader with the same tail. If useP1 is 1, pt1 becomes
        // (pt1-moveXY)/mscale. Otherwise pt2 becomes (pt2-(dx,dy))/rs, where rs, dx and dy move
        // linearly from mscale2.x and moveXY2.xy at transPercent 0 to mscale2.y and moveXY2.zw at
        // 1 (spelled .r .g .b .a in the shader). A result outside [0,1] on either axis gives
        // opaque bgColor, otherwise the texture is sampled. Example: mscale 2, moveXY (0.1,0.1)
        // and pt1 (0.5,0.5) read (0.2,0.2). Any style other than 1 to 35 reaches the final else.
        if (style == 1) {
            // Style 1: pixels with pt2.x below 1-transPercent show the first image read at
            // x+transPercent, so it slides left, and the rest show the second image, shifted by
            // 1-transPercent only when isMoveDst is set. With transPercent 0.25 the split is at
            // 0.75: screen x 0.5 reads the first image at 0.75, and screen x 0.8 reads the second
            // at 0.05 when moving or 0.8 when still. transPercent is declared lowp, so its steps
            // are only as fine as the device's lowp format allows.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +


                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.x < 1.0 - transPercent) {     \n" +
                            "           pt1.x = pt1.x + transPercent;            }else{     \n" +
                            "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +

                            "   }" +


                            "}");
        } else if (style == 2) {
            // Style 2 mirrors style 1. Pixels left of x=transPercent show the second image,
            // shifted right by 1-transPercent when isMoveDst is set. The rest show the first image
            // read at x-transPercent, so it slides right. With transPercent 0.25, screen x 0.1
            // reads the second image at 0.85 when moving, and x 0.5 reads the first at 0.25. At
            // transPercent 0 no pixel passes pt2.x < 0, so the frame is all first image.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +


                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +


                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.x < transPercent){     \n" +
                            "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           pt1.x = pt1.x - transPercent;     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +

                            "   }" +

                            "}");
        } else if (style == 3) {
            // Style 3 is the vertical counterpart: rows with pt2.y below transPercent show the
            // second image, moved by 1-transPercent when isMoveDst is set, and the rest show the
            // first image. The sign of the first image's y offset depends on whether the two
            // interpolated coordinates have the same y: equal y subtracts transPercent, different
            // y adds it. The comparison is exact, so any difference at all in the two y values
            // counts as different.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +


                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +


                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.y < transPercent){     \n" +
                            "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y + transPercent;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y - transPercent;     \n" +
                            "           }" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +

                            "   }" +

                            "}");
        } else if (style == 4) {
            // Style 4 reverses style 3. Rows with pt2.y at or above 1-transPercent show the second
            // image, moved back by 1-transPercent when isMoveDst is set. The first image's y is
            // shifted by transPercent: minus when the two y values differ, plus when they are
            // equal. With transPercent 0.4 the split sits at 0.6, and a row at y 0.7 reads the
            // second image at y 0.1 when moving.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +
                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +
                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.y < 1.0 - transPercent){     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y - transPercent;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y + transPercent;     \n" +
                            "           }" +
                            "       }else{     \n" +
                            "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 5) {
            // Style 5 uses the split of style 1 but swaps which image the flag controls. The
            // second image always moves by 1-transPercent, while the first image slides by
            // transPercent only when isMoveDst is set and otherwise stays put and is covered. With
            // transPercent 0.5 and the flag off, screen x 0.3 reads the first image at 0.3 and
            // screen x 0.6 reads the second at 0.1.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.x < 1.0 - transPercent) {     \n" +
                            "           pt1.x = pt1.x + step(0.5,isMoveDst)*transPercent;" +
                            "         }else{     \n" +
                            "           pt2.x = pt2.x - (1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 6) {
            // Style 6 mirrors style 5. Pixels left of transPercent always read the second image at
            // x+(1-transPercent), and the first image moves left by transPercent only with
            // isMoveDst set. With transPercent 0.3, x 0.2 reads the second image at 0.9, and x 0.5
            // reads the first at 0.2 when moving or 0.5 when still.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.x < transPercent){     \n" +
                            "           pt2.x = pt2.x + (1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           pt1.x = pt1.x - step(0.5,isMoveDst)*transPercent;     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 7) {
            // Style 7 is style 6 turned vertical. Rows below transPercent always read the second
            // image at y+1-transPercent, and the first image moves by transPercent only when
            // isMoveDst is set. Unlike styles 3 and 4 there is no check of pt1.y against pt2.y, so
            // the first image's offset is always subtracted. Example: transPercent 0.2 and y 0.1
            // read the second image at 0.9.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.y < transPercent){     \n" +
                            "           pt2.y = pt2.y + 1.0 - transPercent;     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           pt1.y = pt1.y - step(0.5,isMoveDst)*transPercent;     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 8) {
            // Style 8 is style 5 turned vertical. Rows at or above 1-transPercent always read the
            // second image at y-(1-transPercent). Rows below read the first image at
            // y+transPercent only when isMoveDst is set. With transPercent 0.2, y 0.9 reads the
            // second image at 0.1, and y 0.5 reads the first at 0.7 when moving or 0.5 when still.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       if(pt2.y < 1.0 - transPercent){     \n" +
                            "           pt1.y = pt1.y + step(0.5,isMoveDst)*transPercent;     \n" +
                            "       }else{     \n" +
                            "           pt2.y = pt2.y - (1.0 - transPercent);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 9) {
            // Style 9 eases progress with s = 1-(1-transPercent)^3, so transPercent 0.5 gives s
            // 0.875 and the motion slows toward the end. The square x<=s, y<=s shows the second
            // image, shifted by 1-s on both axes when isMoveDst is set. The region x>s, y>=s shows
            // the first image, moved by -s in x and by s in y. The other two regions get bgColor
            // and return at once, skipping the shared tail. Example at s 0.875: (0.5,0.5) reads
            // the second image at (0.625,0.625) when moving.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s;" +
                            "       if(pt2.x > s){     \n" +
                            "          if(pt2.y < s){" +
                            "              gl_FragColor = vec4(bgColor.rgb,1.0);" +
                            "              return ;" +
                            "          } " +
                            "          pt1.x = pt1.x - s;     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y + s;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y - s;     \n" +
                            "           }" +
                            "       }else{     \n" +
                            "           if(pt2.y > s){ " +
                            "              gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 10) {
            // Style 10 uses the cubic s of style 9 with the second image anchored on the other
            // side in x. The block x>=1-s, y<=s shows the second image, moved by -(1-s) in x and
            // +(1-s) in y when isMoveDst is set. The block x<1-s, y>=s shows the first image,
            // shifted +s in x, and the two remaining corners return bgColor immediately. At
            // transPercent 0, s is 0 and nearly every pixel falls in the first-image block with no
            // shift.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s;" +
                            "       if(pt2.x < 1.0 - s){     \n" +
                            "           if(pt2.y < s){ " +
                            "              gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt1.x = pt1.x + s;     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y + s;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y - s;     \n" +
                            "           }" +
                            "       }else{     \n" +
                            "           if(pt2.y > s){ " +
                            "              gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 11) {
            // Style 11 puts the second image in x>=1-s, y>=1-s, moved back by 1-s on both axes
            // when isMoveDst is set. The first image fills x<1-s, y<=1-s, shifted +s in x and by s
            // in y, minus when the two y values differ. Pixels in the two other corners take
            // bgColor and return before the tail. With transPercent 1, s is 1 and the second image
            // covers the whole frame unshifted.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s;" +
                            "       if(pt2.x < 1.0 - s){     \n" +
                            "           if(pt2.y > 1.0 - s){" +
                            "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt1.x = pt1.x + s;     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y - s;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y + s;     \n" +
                            "           }" +
                            "       }else{     \n" +
                            "           if(pt2.y < 1.0 - s){" +
                            "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 12) {
            // Style 12 places the second image in x<=s, y>=1-s, shifted +(1-s) in x and -(1-s) in
            // y when isMoveDst is set. The first image sits in x>s, y<=1-s, shifted -s in x, and
            // its y shift is -s when the two y values differ and +s when equal. Corners outside
            // both blocks return bgColor immediately. At transPercent 0.5 (s 0.875), pixel
            // (0.9,0.05) reads the first image at x 0.025.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s;" +
                            "       if(pt2.x > s){     \n" +
                            "           if(pt2.y > 1.0 - s){" +
                            "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt1.x = pt1.x - s;     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y - s;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y + s;     \n" +
                            "           }" +
                            "       }else{     \n" +
                            "           if(pt2.y < 1.0 - s){" +
                            "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                            "               return ;" +
                            "           }" +
                            "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 13) {
            // Style 13 splits from the centre with s = 1-(1-transPercent)^4. A central band from
            // 0.5-s/2 to 0.5+s/2 shows the second image with no offset, and the two outer parts of
            // the first image slide outward by s/2. At transPercent 0.5, s is 0.9375 and the band
            // spans 0.03125 to 0.96875, so x 0.01 reads the first image at 0.47875. isMoveDst is
            // not read in this style.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.x < 0.5 - s*0.5){     \n" +
                            "           pt1.x = pt1.x + s*0.5;     \n" +
                            "       }else if(pt2.x > 0.5 + s*0.5){     \n" +
                            "           pt1.x = pt1.x - s*0.5;     \n" +
                            "       }else{     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 14) {
            // Style 14 is style 13 on the y axis. The central band from 0.5-s/2 to 0.5+s/2 in y
            // shows the second image unshifted, and the first image above and below moves by s/2
            // away from the centre, with the sign flipped when the two interpolated y values
            // differ. Both edge tests use strict comparisons, so pixels exactly on a band edge go
            // to the second image.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.y < 0.5 - s*0.5){     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y - s*0.5;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y + s*0.5;     \n" +
                            "           }" +
                            "       }else if(pt2.y > 0.5 + s*0.5){     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "              pt1.y = pt1.y + s*0.5;     \n" +
                            "           }else{" +
                            "              pt1.y = pt1.y - s*0.5;     \n" +
                            "           }" +
                            "       }else{     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 15) {
            // Style 15 keeps the first image fixed in the middle while the second image enters
            // from both sides. Pixels with x < s/2 read the second image at x+0.5-s/2, and pixels
            // with x > 1-s/2 read it at x-0.5+s/2, so each half slides toward the centre. At
            // transPercent 0.5 (s 0.9375), x 0.2 reads the second image at 0.23125; at
            // transPercent 1 the offsets vanish and the halves meet at 0.5.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.x < s*0.5){     \n" +
                            "           pt2.x = pt2.x + 0.5 - s*0.5;     \n" +
                            "           useP1 = 0;       }else if(pt2.x > 1.0 - s*0.5){     \n" +
                            "           pt2.x = pt2.x - 0.5 + s*0.5;     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 16) {
            // Style 16 is style 15 in y. Rows below s/2 read the second image at y+0.5-s/2, rows
            // above 1-s/2 read it at y-0.5+s/2, and the first image stays unshifted between them.
            // There is no y-direction test because only pt2 is moved. Example: at transPercent
            // 0.5, y 0.9 is above 0.53125 and reads the second image at 0.86875.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.y < s*0.5){     \n" +
                            "           pt2.y = pt2.y + 0.5 - s*0.5;     \n" +
                            "           useP1 = 0;       }else if(pt2.y > 1.0 - s*0.5){     \n" +
                            "           pt2.y = pt2.y - 0.5 + s*0.5;     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 17) {
            // Style 17 uses the band edges of style 13 on both axes. Only the four corner blocks,
            // where x and y both lie outside 0.5-s/2 to 0.5+s/2, show the first image. Each block
            // is moved s/2 toward its own corner on both axes, with the y sign flipped when the
            // two y values differ. The cross-shaped middle shows the second image unshifted. At
            // transPercent 0.5 each corner block is only 0.03125 wide.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.x < 0.5 - s*0.5){     \n" +
                            "           if(pt2.y < 0.5 - s*0.5){" +
                            "               pt1.x = pt1.x + s*0.5;" +
                            "              if(pt1.y != pt2.y){" +
                            "                  pt1.y = pt1.y - s*0.5;     \n" +
                            "               }else{" +
                            "                  pt1.y = pt1.y + s*0.5;     \n" +
                            "               }" +
                            "           }else if(pt2.y > 0.5 + s*0.5){" +
                            "               pt1.x = pt1.x + s*0.5;" +
                            "              if(pt1.y != pt2.y){" +
                            "                  pt1.y = pt1.y + s*0.5;     \n" +
                            "               }else{" +
                            "                  pt1.y = pt1.y - s*0.5;     \n" +
                            "               }" +
                            "           }else{" +
                            "               useP1 = 0;" +
                            "           }\n" +
                            "       }else if(pt2.x > 0.5 + s*0.5){     \n" +
                            "           if(pt2.y < 0.5 - s*0.5){" +
                            "               pt1.x = pt1.x - s*0.5;" +
                            "              if(pt1.y != pt2.y){" +
                            "                  pt1.y = pt1.y - s*0.5;     \n" +
                            "               }else{" +
                            "                  pt1.y = pt1.y + s*0.5;     \n" +
                            "               }" +
                            "           }else if(pt2.y > 0.5 + s*0.5){" +
                            "               pt1.x = pt1.x - s*0.5;" +
                            "              if(pt1.y != pt2.y){" +
                            "                  pt1.y = pt1.y + s*0.5;     \n" +
                            "               }else{" +
                            "                  pt1.y = pt1.y - s*0.5;     \n" +
                            "               }" +
                            "           }else{" +
                            "               useP1 = 0;" +
                            "           }\n" +
                            "       }else{     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 18) {
            // Style 18 reverses style 17. The second image appears in four corner blocks of side
            // s/2, each read with a shift of 0.5-s/2 toward the centre, and the first image fills
            // the rest unshifted. As s reaches 1 the blocks grow to quadrants and the shift drops
            // to 0, so the second image covers the frame. At transPercent 0.5, (0.1,0.9) reads the
            // second image at (0.13125,0.86875).
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.x < s*0.5){     \n" +
                            "           if(pt2.y < s*0.5){" +
                            "               pt2.x = pt2.x + 0.5 - s*0.5;" +
                            "               pt2.y = pt2.y + 0.5 - s*0.5;" +
                            "               useP1 = 0;" +
                            "           }else if(pt2.y > 1.0 - s*0.5){" +
                            "               pt2.x = pt2.x + 0.5 - s*0.5;" +
                            "               pt2.y = pt2.y - 0.5 + s*0.5;" +
                            "               useP1 = 0;" +
                            "           }else{" +
                            "           }\n" +
                            "       }else if(pt2.x > 1.0 - s*0.5){     \n" +
                            "           if(pt2.y < s*0.5){" +
                            "               pt2.x = pt2.x - 0.5 + s*0.5;" +
                            "               pt2.y = pt2.y + 0.5 -  s*0.5;" +
                            "               useP1 = 0;" +
                            "           }else if(pt2.y > 1.0 - s*0.5){" +
                            "               pt2.x = pt2.x - 0.5 + s*0.5;" +
                            "               pt2.y = pt2.y - 0.5 + s*0.5;" +
                            "               useP1 = 0;" +
                            "           }else{" +
                            "           }\n" +
                            "       }else{" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 19) {
            // Style 19 repeats style 5 with the quartic s = 1-(1-transPercent)^4 in place of
            // transPercent. The second image always enters from the right at x-(1-s), and the
            // first image moves left by s only when isMoveDst is set. The ease puts most of the
            // motion early: transPercent 0.5 already gives s 0.9375, so the split sits at x
            // 0.0625.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.x < 1.0 - s) {" +
                            "                pt1.x = pt1.x + step(0.5,isMoveDst)*s;" +
                            "         }else{" +
                            "                pt2.x = pt2.x - (1.0 - s);" +
                            "                useP1 = 0;       }     " +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 20) {
            // Style 20 is style 6 with the quartic s. Pixels with x below s read the second image
            // at x+1-s, and the rest read the first image at x-s when isMoveDst is set. At
            // transPercent 0.5, a pixel at x 0.5 reads the second image at 0.5625.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.x < s){     \n" +
                            "           pt2.x = pt2.x + (1.0 - s);     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           pt1.x = pt1.x - step(0.5,isMoveDst)*s;     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 21) {
            // Style 21 is style 7 with quartic easing plus the y-direction test of style 3. Rows
            // below s read the second image at y+1-s. The first image moves by s only when
            // isMoveDst is set: added when the two y values differ, subtracted when equal. At
            // transPercent 0.25, s is about 0.684, so a row at y 0.5 reads the second image at
            // about 0.816.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.y < s){     \n" +
                            "           pt2.y = pt2.y + 1.0 - s;     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "               pt1.y = pt1.y + step(0.5,isMoveDst)*s;" +
                            "           }else{" +
                            "               pt1.y = pt1.y - step(0.5,isMoveDst)*s;" +
                            "           }" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 22) {
            // Style 22 is style 8 with quartic easing and the y-direction test. Rows at or above
            // 1-s read the second image at y-(1-s). Rows below read the first image shifted by s
            // when isMoveDst is set, subtracted when the two y values differ and added when equal.
            // At transPercent 1 the test y < 0 never holds, so the frame shows the second image
            // unshifted.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = 1.0-transPercent;" +
                            "       s = 1.0 - s*s*s*s;" +
                            "       if(pt2.y < 1.0 - s){     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "               pt1.y = pt1.y - step(0.5,isMoveDst)*s;" +
                            "           }else{" +
                            "               pt1.y = pt1.y + step(0.5,isMoveDst)*s;" +
                            "           }" +
                            "       }else{     \n" +
                            "           pt2.y = pt2.y - (1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 23) {
            // Style 23 is style 1 with the ease-in curve s = transPercent^4, so motion starts
            // slowly and speeds up: transPercent 0.5 gives s 0.0625 and a split at x 0.9375. The
            // first image always slides left by s; the second image moves by 1-s only when
            // isMoveDst is set.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                            "       if(pt2.x < 1.0 - s) {     \n" +
                            "           pt1.x = pt1.x + s;            }else{     \n" +
                            "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 24) {
            // Style 24 is style 2 with s = transPercent^4. Pixels left of s read the second image
            // at x+(1-s) when isMoveDst is set, and the rest read the first image at x-s. At
            // transPercent 0.8, s is 0.4096, so x 0.3 reads the second image at about 0.89.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                            "       if(pt2.x < s){     \n" +
                            "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           pt1.x = pt1.x - s;     \n" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 25) {
            // Style 25 is style 3 with s = transPercent^4. Rows below s show the second image,
            // shifted by 1-s when isMoveDst is set. The first image moves by s, added when the two
            // y values differ and subtracted when equal. At transPercent 0.5 only rows below
            // 0.0625 show the second image.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                            "       if(pt2.y < s){     \n" +
                            "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }else{     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "               pt1.y = pt1.y + s;" +
                            "           }else{" +
                            "               pt1.y = pt1.y - s;" +
                            "           }" +
                            "       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 26) {
            // Style 26 is style 4 with s = transPercent^4. Rows at or above 1-s show the second
            // image, moved by 1-s when isMoveDst is set, and the first image moves by s, minus
            // when the two y values differ. At transPercent 0.9, s is about 0.656, so rows from
            // about 0.344 up show the second image.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                            "       if(pt2.y < 1.0 - s){     \n" +
                            "           if(pt1.y != pt2.y){" +
                            "               pt1.y = pt1.y - s;" +
                            "           }else{" +
                            "               pt1.y = pt1.y + s;" +
                            "           }" +
                            "       }else{     \n" +
                            "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                            "           useP1 = 0;       }     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 27) {
            // Style 27 cross-fades instead of splitting: both images are sampled for every pixel
            // and mixed by transPercent, and isMoveDst is not read. The second image is mapped by
            // dividing by mscale2.x and subtracting moveXY2.xy/mscale2.x, without interpolating
            // toward mscale2.y or moveXY2.zw. Each in-range coordinate gets a ripple of
            // 0.01*sin(motion+coord*angle). For the first image motion and angle are 20*t*(1-t),
            // zero at both ends and 5 at t 0.5; for the second they are 10*(1-t) and 20*(1-t). So
            // t 0 gives the plain first image and t 1 the plain second.
            return new TransitionFilter2(" varying highp vec2 textureCoordinate;\n" +
                    " varying highp vec2 textureCoordinate2;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +

                    " uniform mediump float mscale;\n" +
                    " uniform mediump vec2 mscale2;\n" +

                    " uniform mediump vec2 moveXY;\n" +
                    " uniform mediump vec4 moveXY2;\n" +
                    " uniform lowp vec4 bgColor;\n" +

                    " uniform lowp float transPercent;\n" +
                    " uniform lowp float isMoveDst;\n" +
                    " void main()\n" +
                    " {\n" +

                    "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                    "   int useP1 = 1;" +

                    "       pt1.x = pt1.x/mscale; " +
                    "       pt1.y = pt1.y/mscale; " +
                    "       pt1.x = pt1.x - moveXY.x/mscale;" +
                    "       pt1.y = pt1.y - moveXY.y/mscale;" +

                    "       highp float motion = 20.0*transPercent*(1.0-transPercent);\n" +
                    "       highp float angle = 20.0*transPercent*(1.0-transPercent);" +
                    "       highp vec4 base;" +
                    "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                    "           base = vec4(bgColor.rgb,1.0);" +
                    "       }else{" +
                    "           pt1.x = pt1.x + 0.01 * sin(motion + pt1.x * angle);\n" +
                    "           pt1.y = pt1.y + 0.01 * sin(motion + pt1.y * angle);\n" +
                    "           base = texture2D(inputImageTexture, pt1);\n" +
                    "       }" +
                    "       highp vec4 overlay;" +

                    "       pt2.x = pt2.x/mscale2.x; " +
                    "       pt2.y = pt2.y/mscale2.x; " +
                    "       pt2.x = pt2.x - moveXY2.x/mscale2.x;" +
                    "       pt2.y = pt2.y - moveXY2.y/mscale2.x;" +

                    "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                    "           overlay=vec4(bgColor.rgb,1.0);" +
                    "       }else{" +
                    "           motion = 10.0*(1.0-transPercent);" +
                    "           angle = 20.0*(1.0-transPercent);" +
                    "           pt2.x = pt2.x + 0.01 * sin(motion + pt2.x * angle);\n" +
                    "           pt2.y = pt2.y + 0.01 * sin(motion + pt2.y * angle);\n" +
                    "           overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "       }" +
                    "       gl_FragColor = vec4(mix(base.rgb,overlay.rgb,transPercent),1.0);\n" +

                    "}");
        } else if (style == 28) {
            // Style 28 splits along the diagonal y=x and tests pt1 rather than pt2, with s =
            // 1-(1-transPercent)^2. Pixels with y-x >= s read the first image at (x+s/2, y-s/2),
            // and pixels with x-y >= s at (x-s/2, y+s/2), so the two triangles slide apart across
            // the diagonal. The band |x-y| < s shows the second image unshifted. At transPercent
            // 0.5, s is 0.75 and (0.1,0.9) reads the first image at (0.475,0.525).
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = 1.0 - transPercent;  \n" +
                            "s = 1.0 - s * s; \n" +
                            "if (pt1.x + s <= pt1.y){" +
                            "     pt1.x += s * 0.5;" +
                            "     pt1.y -= s * 0.5;" +
                            "}else if (pt1.x - s >= pt1.y){" +
                            "     pt1.x -= s * 0.5;" +
                            "     pt1.y += s * 0.5;" +
                            "}else" +
                            "     useP1 = 0;" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 29) {
            // Style 29 uses the other diagonal x+y=1. Pixels with x+y >= 1+s read the first image
            // at (x-s/2, y-s/2), pixels with x+y <= 1-s at (x+s/2, y+s/2), and the band |x+y-1| <
            // s shows the second image unshifted. With the s of style 28, transPercent 0.5 gives s
            // 0.75, so only pixels with x+y at most 0.25 or at least 1.75 still show the first
            // image.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = 1.0 - transPercent;  \n" +
                            "s = 1.0 - s * s; \n" +
                            "if (-pt1.x + 1.0 + s <= pt1.y){" +
                            "     pt1.x -= s * 0.5;" +
                            "     pt1.y -= s * 0.5;" +
                            "}else if (-pt1.x + 1.0 - s >= pt1.y){" +
                            "     pt1.x += s * 0.5;" +
                            "     pt1.y += s * 0.5;" +
                            "}else" +
                            "     useP1 = 0;" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 30) {
            // Style 30 reverses style 28 and tests pt2, with s = 1-(1-transPercent)^4. The second
            // image grows inward from the corners (0,1) and (1,0). Where y-x >= 1-s it is read at
            // (x+(1-s)/2, y-(1-s)/2), and where x-y >= 1-s at the opposite offset. The diagonal
            // band between keeps the unshifted first image. At transPercent 1 both tests reduce to
            // y>=x and x>=y, so the second image fills the frame with no offset.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = 1.0 - transPercent;  \n" +
                            "s = 1.0 - s * s * s * s; \n" +
                            "if (pt2.x + 1.0 - s <= pt2.y){" +
                            "     pt2.x += (1.0 - s) * 0.5;" +
                            "     pt2.y -= (1.0 - s) * 0.5;" +
                            "     useP1 = 0;" +
                            "}else if (pt2.x - 1.0 + s >= pt2.y){" +
                            "     pt2.x -= (1.0 - s) * 0.5;" +
                            "     pt2.y += (1.0 - s) * 0.5;" +
                            "     useP1 = 0;" +
                            "}" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 31) {
            // Style 31 is style 30 on the other diagonal: the second image grows from the corners
            // (1,1) and (0,0). Pixels with x+y >= 2-s read it at (x-(1-s)/2, y-(1-s)/2), and
            // pixels with x+y <= s at (x+(1-s)/2, y+(1-s)/2). The band between shows the first
            // image unshifted. At transPercent 0.5, s is 0.9375, so pixels with x+y at most 0.9375
            // read the second image shifted by 0.03125.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = 1.0 - transPercent;  \n" +
                            "s = 1.0 - s * s * s * s; \n" +
                            "if (-pt2.x + 2.0 - s <= pt2.y){" +
                            "     pt2.x -= (1.0 - s) * 0.5;" +
                            "     pt2.y -= (1.0 - s) * 0.5;" +
                            "     useP1 = 0;" +
                            "}else if (-pt2.x + s >= pt2.y){" +
                            "     pt2.x += (1.0 - s) * 0.5;" +
                            "     pt2.y += (1.0 - s) * 0.5;" +
                            "     useP1 = 0;" +
                            "}" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 32) {
            // Style 32 opens a wavy vertical band. Let w = sin(4*pi*y + 3*pi/2)/6 and s =
            // transPercent^2. The first factor is 1 when w < x-0.5+s and the second when w >
            // x-0.5-s, so their product, turned into an int, is 1 exactly when |x-0.5-w| < s.
            // useP1 is then 0 and the second image shows unshifted. The curve x = 0.5+w swings
            // between about 0.333 and 0.667. Example: transPercent 0.5 and y 0 give w about -1/6
            // and a band from about 0.083 to 0.583.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = transPercent;  \n" +
                            "s = s * s; \n" +
                            "lowp float pi = 3.14;" +
                            "useP1 = 1          - int(             (1.0 - step(pt1.x - 0.5 + s,                      sin(4.0 * pi * pt1.y + 3.0 * pi / 2.0) / 6.0))            * (1.0 - step(sin(4.0 * pi * pt1.y + 3.0 * pi / 2.0) / 6.0,                      pt1.x - 0.5 - s))            );" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 33) {
            // Style 33 is style 32 with the axes exchanged. Here w = sin(4*pi*x + 3*pi/2)/6, and
            // the second image shows where |y-0.5-w| < s, a wavy horizontal band widening by s =
            // transPercent^2 on each side. At transPercent 1 the half-width is 1, larger than any
            // possible |y-0.5-w|, so the whole frame shows the second image.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = transPercent;  \n" +
                            "s = s * s; \n" +
                            "lowp float pi = 3.14;" +
                            "useP1 = 1          - int(             (1.0 - step(pt1.y - 0.5 + s,                      sin(4.0 * pi * pt1.x + 3.0 * pi / 2.0) / 6.0))            * (1.0 - step(sin(4.0 * pi * pt1.x + 3.0 * pi / 2.0) / 6.0,                      pt1.y - 0.5 - s))            );" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 34) {
            // Style 34 centres the band on a wavy curve along the x+y diagonal: c =
            // (sqrt(2)/2)*((sqrt(2)/2)*(x+y) + sin(2*pi*(x+y)+3*pi/2)/5). The two step factors
            // multiply to 1 when c-0.8s < y < c+0.8s, with s = transPercent^2, and there the
            // second image shows unshifted. At the origin c is about -0.141, so that pixel turns
            // to the second image once 0.8s exceeds 0.141, that is s above about 0.177 or
            // transPercent above about 0.42.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = transPercent;  \n" +
                            "s = s * s; \n" +
                            "lowp float pi = 3.14;" +
                            "useP1 = 1          - int(             (1.0 - step(sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.x + pt1.y) + sin(2.0 * pi * (pt1.x + pt1.y) + 3.0 * pi / 2.0) / 5.0) + 0.8 * s,                      pt1.y))            * (1.0 - step(pt1.y,                      sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.x + pt1.y) + sin(2.0 * pi * (pt1.x + pt1.y) + 3.0 * pi / 2.0) / 5.0) - 0.8 * s))            );" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else if (style == 35) {
            // Style 35 uses the other diagonal: c = (sqrt(2)/2)*((sqrt(2)/2)*(y-x) +
            // sin(2*pi*(y-x)+3*pi/2)/5) + 0.5, and the second image appears where |y-c| < 0.8s
            // with s = transPercent^2. On the line y=x the argument is 0, giving c about 0.359.
            // The centre pixel (0.5,0.5) therefore switches once 0.8s exceeds about 0.141, the
            // same transPercent of about 0.42 as style 34's origin.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +

                            "   int useP1 = 1;" +

                            "highp float s = transPercent;  \n" +
                            "s = s * s; \n" +
                            "lowp float pi = 3.14;" +
                            "useP1 = 1          - int(             (1.0 - step(sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.y - pt1.x) + sin(2.0 * pi * (pt1.y - pt1.x) + 3.0 * pi / 2.0) / 5.0) + 0.5 + 0.8 * s,                      pt1.y))            * (1.0 - step(pt1.y,                      sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.y - pt1.x) + sin(2.0 * pi * (pt1.y - pt1.x) + 3.0 * pi / 2.0) / 5.0) + 0.5 - 0.8 * s))            );" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        } else {
            // Fallback for any style outside 1 to 35. The gl_FragColor written right after useP1
            // is set to 1 is written again, because useP1 stays 1 and the tail then writes the
            // first image through (pt1-moveXY)/mscale or bgColor. The second image and
            // transPercent therefore do not change this shader's output.
            return new TransitionFilter2(
                    " varying highp vec2 textureCoordinate;\n" +
                            " varying highp vec2 textureCoordinate2;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D inputImageTexture2;\n" +

                            " uniform mediump float mscale;\n" +
                            " uniform mediump vec2 mscale2;\n" +

                            " uniform mediump vec2 moveXY;\n" +
                            " uniform mediump vec4 moveXY2;\n" +
                            " uniform lowp vec4 bgColor;\n" +

                            " uniform lowp float transPercent;\n" +
                            " uniform lowp float isMoveDst;\n" +
                            " void main()\n" +
                            " {\n" +

                            "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                            "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +
                            "   int useP1 = 1;" +

                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +

                            "   if(useP1==1){" +

                            "       pt1.x = (pt1.x - moveXY.x)/mscale;" +
                            "       pt1.y = (pt1.y - moveXY.y)/mscale;" +

                            "       lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                            "       }" +

                            "   }else{" +

                            "       mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                            "       mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                            "       mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +

                            "       pt2.x = (pt2.x - dx)/rs;" +
                            "       pt2.y = (pt2.y - dy)/rs;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                            "       }" +
                            "   }" +
                            "}");
        }
    }

    // Returns the GLSL body of the given transition style; appTransform selects the variant
    // that maps the coordinates through mscale/moveXY before sampling.
    public static String buildShaderSource(int style,boolean appTransform) {
        // Accumulates the style block, and each branch appends to it once. The returned text reads
        // pt1, pt2, useP1 and the uniforms mscale, mscale2, moveXY, moveXY2, bgColor, transPercent
        // and isMoveDst without declaring them. It must therefore sit inside a main that already
        // declares pt1 and pt2 as vec2 and useP1 as an int holding 1, since most styles only ever
        // set it to 0.
        String snippet = "";
        // Sampling block without mapping: reads the chosen texture at pt1 or pt2 exactly as the
        // style block left them, with no bgColor test. Coordinates pushed outside [0,1] by the
        // style offsets go straight to texture2D, and their colour follows the texture's wrap
        // mode.
        String noTransFormPt12 = "   if(useP1==1){" +
                "       gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                "   }else{" +
                "       gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                "   }";

        // Sampling block with mapping: ((m-1)*0.5 + p)/m + offset scales about the centre rather
        // than about the origin. With mscale 2 and moveXY 0, pt1 0 maps to 0.25 and pt1 1 to 0.75,
        // a 2x zoom on the middle. The second image uses mscale2.x and moveXY2.xy as they are,
        // without the transPercent interpolation of the create shaders. Results outside [0,1] give
        // opaque bgColor.
        String transFormPt12 = "   if(useP1==1){" +
                "       pt1.x = ((mscale - 1.0)*0.5 + pt1.x)/mscale + moveXY.x;" +
                "       pt1.y = ((mscale - 1.0)*0.5 + pt1.y)/mscale + moveXY.y;" +
                "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                "       }else{" +
                "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n" +
                "       }" +

                "   }else{" +
                "       pt2.x = ((mscale2.x - 1.0)*0.5 + pt2.x)/mscale2.x + moveXY2.x;" +
                "       pt2.y = ((mscale2.x - 1.0)*0.5 + pt2.y)/mscale2.x + moveXY2.y;" +
                "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                "       }else{" +
                "           gl_FragColor = texture2D(inputImageTexture2, pt2);     \n" +
                "       }" +
                "   }";

        // Same decision as create's style 1, now feeding the chosen sampling block. At
        // transPercent 1 the test pt2.x < 0 never holds, so every pixel reads the second image
        // with a zero shift. With isMoveDst 0 the second image is never offset at any
        // transPercent.
        if (style == 1) {
            snippet += "       if(pt2.x < 1.0 - transPercent) {     \n" +
                    "           pt1.x = pt1.x + transPercent;            }else{     \n" +

                    "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +

                    "           useP1 = 0;       }     \n";
        } else if (style == 2) {
            // Same block as create's style 2. At transPercent 0 no pixel has x below 0, so the
            // whole frame reads the first image at its own position. At transPercent 1 every x
            // under 1 reads the second image with a zero shift, and only x exactly 1 stays on the
            // first image, read at 0.
            snippet += "       if(pt2.x < transPercent){     \n" +
                    "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           pt1.x = pt1.x - transPercent;     \n" +
                    "       }     \n";
        } else if (style == 3) {
            // Same block as create's style 3. The first image's shifted y can leave [0,1]: with
            // transPercent 0.3, a row at y 0.8 reads 0.5 when the two y values match but 1.1 when
            // they differ. The no-mapping block samples 1.1 without a bgColor test, while the
            // mapping block turns it into bgColor unless the scale brings it back into range.
            snippet += "       if(pt2.y < transPercent){     \n" +

                    "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                    "           useP1 = 0;       }else{     \n" +

                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y + transPercent;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y - transPercent;     \n" +
                    "           }" +
                    "       }     \n";
        } else if (style == 4) {
            // Same block as create's style 4; the split row 1-transPercent moves down from the top
            // as transPercent rises. With transPercent 0.25, y 0.8 reads the second image at 0.05
            // when isMoveDst is 1. A row at y 0.5 reads the first image at 0.25 when the two y
            // values differ or at 0.75 when they match.
            snippet += "       if(pt2.y < 1.0 - transPercent){     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y - transPercent;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y + transPercent;     \n" +
                    "           }" +
                    "       }else{     \n" +
                    "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - transPercent);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 5) {
            // Same block as create's style 5. The second image's shift of 1-transPercent is
            // unconditional, and step(0.5,isMoveDst) gates only the first image's slide. With
            // isMoveDst 0 the first image stays fixed while the second slides over it; with 1 both
            // move, as in style 1.
            snippet += "       if(pt2.x < 1.0 - transPercent) {     \n" +

                    "           pt1.x = pt1.x + step(0.5,isMoveDst)*transPercent;" +
                    "         }else{     \n" +

                    "           pt2.x = pt2.x - (1.0 - transPercent);     \n" +

                    "           useP1 = 0;       }     \n";
        } else if (style == 6) {
            // Same block as create's style 6. With isMoveDst 0 and transPercent 0.4, x 0.7 reads
            // the first image unshifted and x 0.2 reads the second at 0.8. With isMoveDst 1, x 0.7
            // reads the first image at 0.3 instead.
            snippet += "       if(pt2.x < transPercent){     \n" +
                    "           pt2.x = pt2.x + (1.0 - transPercent);     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           pt1.x = pt1.x - step(0.5,isMoveDst)*transPercent;     \n" +
                    "       }     \n";
        } else if (style == 7) {
            // Same block as create's style 7: only y changes, and the first image's shift is
            // always subtracted with no comparison of the two y values. At transPercent 0.5, a row
            // at 0.25 reads the second image at 0.75, and a row at 0.75 reads the first at 0.25
            // when isMoveDst is 1.
            snippet += "       if(pt2.y < transPercent){     \n" +
                    "           pt2.y = pt2.y + 1.0 - transPercent;     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           pt1.y = pt1.y - step(0.5,isMoveDst)*transPercent;     \n" +
                    "       }     \n";
        } else if (style == 8) {
            // Same block as create's style 8. Rows from 1-transPercent upward read the second
            // image moved by 1-transPercent, which isMoveDst never gates, while the first image's
            // offset is gated. At transPercent 0.5, y 0.6 reads the second image at 0.1.
            snippet += "       if(pt2.y < 1.0 - transPercent){     \n" +
                    "           pt1.y = pt1.y + step(0.5,isMoveDst)*transPercent;     \n" +
                    "       }else{     \n" +
                    "           pt2.y = pt2.y - (1.0 - transPercent);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 9) {
            // Same block as create's style 9, including the two early returns. Those paths write
            // opaque bgColor and return from main, so the sampling block appended after this text
            // never runs for them, in either variant. Because this text declares s, the
            // surrounding main must not already declare a variable named s; the same holds for
            // every style that declares s below.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s;" +
                    "       if(pt2.x > s){     \n" +
                    "          if(pt2.y < s){" +
                    "              gl_FragColor = vec4(bgColor.rgb,1.0);" +
                    "              return ;" +
                    "          } " +
                    "          pt1.x = pt1.x - s;     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y + s;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y - s;     \n" +
                    "           }" +
                    "       }else{     \n" +
                    "           if(pt2.y > s){ " +
                    "              gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 10) {
            // Same block as create's style 10. The cubic s reaches 0.5 at transPercent about
            // 0.206, since (1-0.206)^3 is about 0.5. From there on, the second-image block x>=1-s,
            // y<=s covers at least the quarter x>=0.5, y<=0.5.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s;" +
                    "       if(pt2.x < 1.0 - s){     \n" +
                    "           if(pt2.y < s){ " +
                    "              gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt1.x = pt1.x + s;     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y + s;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y - s;     \n" +
                    "           }" +
                    "       }else{     \n" +
                    "           if(pt2.y > s){ " +
                    "              gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 11) {
            // Same block as create's style 11. Both bgColor returns test against 1-s, so the block
            // edges coincide on both axes. At transPercent 0.5 (s 0.875) the split is at 0.125:
            // the second image holds x>=0.125, y>=0.125 and is read shifted back by 0.125 when
            // isMoveDst is 1.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s;" +
                    "       if(pt2.x < 1.0 - s){     \n" +
                    "           if(pt2.y > 1.0 - s){" +
                    "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt1.x = pt1.x + s;     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y - s;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y + s;     \n" +
                    "           }" +
                    "       }else{     \n" +
                    "           if(pt2.y < 1.0 - s){" +
                    "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 12) {
            // Same block as create's style 12. The x split is at s and the y split at 1-s. At
            // transPercent 0.5 the second image fills x<=0.875, y>=0.125, the first image keeps
            // only the strip x>0.875, y<=0.125, and the other two regions return bgColor.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s;" +
                    "       if(pt2.x > s){     \n" +
                    "           if(pt2.y > 1.0 - s){" +
                    "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt1.x = pt1.x - s;     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y - s;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y + s;     \n" +
                    "           }" +
                    "       }else{     \n" +
                    "           if(pt2.y < 1.0 - s){" +
                    "               gl_FragColor = vec4(bgColor.rgb, 1.0);" +
                    "               return ;" +
                    "           }" +
                    "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 13) {
            // Same block as create's style 13. Both comparisons are strict, so at transPercent 0
            // (s 0) the band from 0.5 to 0.5 is a single column at x 0.5 where the second image
            // shows. Every other pixel reads the first image with no shift.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.x < 0.5 - s*0.5){     \n" +
                    "           pt1.x = pt1.x + s*0.5;     \n" +
                    "       }else if(pt2.x > 0.5 + s*0.5){     \n" +
                    "           pt1.x = pt1.x - s*0.5;     \n" +
                    "       }else{     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 14) {
            // Same block as create's style 14. The y-direction test flips both halves together.
            // When the two interpolated y values match, the lower part reads the first image at
            // y+s/2 and the upper part at y-s/2; when they differ, the signs are reversed.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.y < 0.5 - s*0.5){     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y - s*0.5;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y + s*0.5;     \n" +
                    "           }" +
                    "       }else if(pt2.y > 0.5 + s*0.5){     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "              pt1.y = pt1.y + s*0.5;     \n" +
                    "           }else{" +
                    "              pt1.y = pt1.y - s*0.5;     \n" +
                    "           }" +
                    "       }else{     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 15) {
            // Same block as create's style 15. The final empty else keeps the first image
            // unshifted for the central strip s/2 <= x <= 1-s/2, relying on useP1 having been set
            // to 1 before this text. At transPercent 0.25, s is about 0.684 and the strip spans
            // about 0.342 to 0.658.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.x < s*0.5){     \n" +
                    "           pt2.x = pt2.x + 0.5 - s*0.5;     \n" +
                    "           useP1 = 0;       }else if(pt2.x > 1.0 - s*0.5){     \n" +
                    "           pt2.x = pt2.x - 0.5 + s*0.5;     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "       }     \n";
        } else if (style == 16) {
            // Same block as create's style 16 on the y axis; as in style 15, an empty else leaves
            // useP1 at its initial 1. At transPercent 0.25, rows below about 0.342 read the second
            // image at y+0.158, and rows above about 0.658 read it at y-0.158.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.y < s*0.5){     \n" +
                    "           pt2.y = pt2.y + 0.5 - s*0.5;     \n" +
                    "           useP1 = 0;       }else if(pt2.y > 1.0 - s*0.5){     \n" +
                    "           pt2.y = pt2.y - 0.5 + s*0.5;     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "       }     \n";
        } else if (style == 17) {
            // Same block as create's style 17. Every branch that keeps the first image changes
            // both pt1.x and pt1.y. The cross-shaped middle sets useP1 to 0 without touching pt2,
            // so the second image there is read at the screen position.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.x < 0.5 - s*0.5){     \n" +
                    "           if(pt2.y < 0.5 - s*0.5){" +
                    "               pt1.x = pt1.x + s*0.5;" +
                    "              if(pt1.y != pt2.y){" +
                    "                  pt1.y = pt1.y - s*0.5;     \n" +
                    "               }else{" +
                    "                  pt1.y = pt1.y + s*0.5;     \n" +
                    "               }" +
                    "           }else if(pt2.y > 0.5 + s*0.5){" +
                    "               pt1.x = pt1.x + s*0.5;" +
                    "              if(pt1.y != pt2.y){" +
                    "                  pt1.y = pt1.y + s*0.5;     \n" +
                    "               }else{" +
                    "                  pt1.y = pt1.y - s*0.5;     \n" +
                    "               }" +
                    "           }else{" +
                    "               useP1 = 0;" +
                    "           }\n" +
                    "       }else if(pt2.x > 0.5 + s*0.5){     \n" +
                    "           if(pt2.y < 0.5 - s*0.5){" +
                    "               pt1.x = pt1.x - s*0.5;" +
                    "              if(pt1.y != pt2.y){" +
                    "                  pt1.y = pt1.y - s*0.5;     \n" +
                    "               }else{" +
                    "                  pt1.y = pt1.y + s*0.5;     \n" +
                    "               }" +
                    "           }else if(pt2.y > 0.5 + s*0.5){" +
                    "               pt1.x = pt1.x - s*0.5;" +
                    "              if(pt1.y != pt2.y){" +
                    "                  pt1.y = pt1.y + s*0.5;     \n" +
                    "               }else{" +
                    "                  pt1.y = pt1.y - s*0.5;     \n" +
                    "               }" +
                    "           }else{" +
                    "               useP1 = 0;" +
                    "           }\n" +
                    "       }else{     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 18) {
            // Same block as create's style 18. Only pt2 is moved, and the empty else branches
            // leave useP1 at 1, so every pixel outside the four corner blocks samples the first
            // image at its own position. At transPercent 0.5 each corner block is 0.46875 wide.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.x < s*0.5){     \n" +
                    "           if(pt2.y < s*0.5){" +
                    "               pt2.x = pt2.x + 0.5 - s*0.5;" +
                    "               pt2.y = pt2.y + 0.5 - s*0.5;" +
                    "               useP1 = 0;" +
                    "           }else if(pt2.y > 1.0 - s*0.5){" +
                    "               pt2.x = pt2.x + 0.5 - s*0.5;" +
                    "               pt2.y = pt2.y - 0.5 + s*0.5;" +
                    "               useP1 = 0;" +
                    "           }else{" +
                    "           }\n" +
                    "       }else if(pt2.x > 1.0 - s*0.5){     \n" +
                    "           if(pt2.y < s*0.5){" +
                    "               pt2.x = pt2.x - 0.5 + s*0.5;" +
                    "               pt2.y = pt2.y + 0.5 -  s*0.5;" +
                    "               useP1 = 0;" +
                    "           }else if(pt2.y > 1.0 - s*0.5){" +
                    "               pt2.x = pt2.x - 0.5 + s*0.5;" +
                    "               pt2.y = pt2.y - 0.5 + s*0.5;" +
                    "               useP1 = 0;" +
                    "           }else{" +
                    "           }\n" +
                    "       }else{" +
                    "       }     \n";
        } else if (style == 19) {
            // Same block as create's style 19. With isMoveDst 0 the first image never moves and
            // the second image wipes over it from the right. Because of the quartic ease, the wipe
            // already reaches x 0.0625 at transPercent 0.5.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.x < 1.0 - s) {" +
                    "                pt1.x = pt1.x + step(0.5,isMoveDst)*s;" +
                    "         }else{" +
                    "                pt2.x = pt2.x - (1.0 - s);" +
                    "                useP1 = 0;       }     ";
        } else if (style == 20) {
            // Same block as create's style 20. The second image's shift of 1-s is unconditional.
            // At transPercent 0.5 the split is at x 0.9375: pixel 0.9 reads the second image at
            // 0.9625, while pixel 0.95 reads the first image at 0.0125 when isMoveDst is 1.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.x < s){     \n" +
                    "           pt2.x = pt2.x + (1.0 - s);     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           pt1.x = pt1.x - step(0.5,isMoveDst)*s;     \n" +
                    "       }     \n";
        } else if (style == 21) {
            // Same block as create's style 21. Here step(0.5,isMoveDst) gates the first image in
            // both y-direction cases, so with isMoveDst 0 the y comparison has no effect on the
            // output.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.y < s){     \n" +
                    "           pt2.y = pt2.y + 1.0 - s;     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "               pt1.y = pt1.y + step(0.5,isMoveDst)*s;" +
                    "           }else{" +
                    "               pt1.y = pt1.y - step(0.5,isMoveDst)*s;" +
                    "           }" +
                    "       }     \n";
        } else if (style == 22) {
            // Same block as create's style 22. At transPercent 0.5 the split row is 0.0625, so
            // nearly all rows show the second image, read 0.0625 lower in y; only rows below that
            // keep the first image.
            snippet += "       highp float s = 1.0-transPercent;" +
                    "       s = 1.0 - s*s*s*s;" +
                    "       if(pt2.y < 1.0 - s){     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "               pt1.y = pt1.y - step(0.5,isMoveDst)*s;" +
                    "           }else{" +
                    "               pt1.y = pt1.y + step(0.5,isMoveDst)*s;" +
                    "           }" +
                    "       }else{     \n" +
                    "           pt2.y = pt2.y - (1.0 - s);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 23) {
            // Same block as create's style 23. The ease-in s = transPercent^4 mirrors the quartic
            // ease-out of styles 13 to 22: at transPercent 0.5 only 6.25 percent of the width has
            // switched here, against 93.75 percent there.
            snippet += "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                    "       if(pt2.x < 1.0 - s) {     \n" +
                    "           pt1.x = pt1.x + s;            }else{     \n" +

                    "           pt2.x = pt2.x - step(0.5,isMoveDst)*(1.0 - s);     \n" +

                    "           useP1 = 0;       }     \n";
        } else if (style == 24) {
            // Same block as create's style 24. At transPercent 0.5 the second image covers x below
            // 0.0625. With isMoveDst 1 it is read at x+0.9375, so those pixels show the far end of
            // the second image along x.
            snippet += "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                    "       if(pt2.x < s){     \n" +
                    "           pt2.x = pt2.x + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           pt1.x = pt1.x - s;     \n" +
                    "       }     \n";
        } else if (style == 25) {
            // Same block as create's style 25, with the y-direction test: when the two y values
            // differ the first image is read s higher, and when equal s lower. At transPercent 0.5
            // the second image holds only rows below 0.0625.
            snippet += "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                    "       if(pt2.y < s){     \n" +
                    "           pt2.y = pt2.y + step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }else{     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "               pt1.y = pt1.y + s;" +
                    "           }else{" +
                    "               pt1.y = pt1.y - s;" +
                    "           }" +
                    "       }     \n";
        } else if (style == 26) {
            // Same block as create's style 26. The second image's offset 1-s is gated by
            // isMoveDst. With the flag at 0, rows from 1-s upward show the second image at their
            // own position, a plain wipe over the sliding first image.
            snippet += "       highp float s = transPercent*transPercent*transPercent*transPercent;" +
                    "       if(pt2.y < 1.0 - s){     \n" +
                    "           if(pt1.y != pt2.y){" +
                    "               pt1.y = pt1.y - s;" +
                    "           }else{" +
                    "               pt1.y = pt1.y + s;" +
                    "           }" +
                    "       }else{     \n" +
                    "           pt2.y = pt2.y - step(0.5,isMoveDst)*(1.0 - s);     \n" +
                    "           useP1 = 0;       }     \n";
        } else if (style == 27) {
            // Style 27 supplies its own complete output in both variants. With appTransform, each
            // coordinate is mapped about the centre like transFormPt12 before the ripple, and
            // bgColor is used outside [0,1]. Without it, both images are rippled and sampled
            // directly with no range test. Either way the two colours are mixed by transPercent
            // with alpha 1, and the names motion, angle, base and overlay must be free in the
            // surrounding main.
            snippet += appTransform ?
                    "       highp float motion = 20.0*transPercent*(1.0-transPercent);\n" +
                            "       highp float angle = 20.0*transPercent*(1.0-transPercent);" +

                            "       pt1.x = ((mscale - 1.0)*0.5 + pt1.x)/mscale + moveXY.x;" +
                            "       pt1.y = ((mscale - 1.0)*0.5 + pt1.y)/mscale + moveXY.y;" +

                            "       highp vec4 base;" +

                            "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                            "           base = vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           pt1.x = pt1.x + 0.01 * sin(motion + pt1.x * angle);\n" +
                            "           pt1.y = pt1.y + 0.01 * sin(motion + pt1.y * angle);\n" +
                            "           base = texture2D(inputImageTexture, pt1);\n" +
                            "       }" +

                            "       highp vec4 overlay;" +

                            "       pt2.x = ((mscale2.x - 1.0)*0.5 + pt2.x)/mscale2.x + moveXY2.x;" +
                            "       pt2.y = ((mscale2.x - 1.0)*0.5 + pt2.y)/mscale2.x + moveXY2.y;" +

                            "       if(pt2.x<0.0 || pt2.x>1.0 || pt2.y<0.0 || pt2.y>1.0){" +
                            "           overlay=vec4(bgColor.rgb,1.0);" +
                            "       }else{" +
                            "           motion = 10.0*(1.0-transPercent);" +
                            "           angle = 20.0*(1.0-transPercent);" +
                            "           pt2.x = pt2.x + 0.01 * sin(motion + pt2.x * angle);\n" +
                            "           pt2.y = pt2.y + 0.01 * sin(motion + pt2.y * angle);\n" +
                            "           overlay = texture2D(inputImageTexture2, pt2);\n" +
                            "       }" +
                            "       gl_FragColor = vec4(mix(base.rgb,overlay.rgb,transPercent),1.0);\n":

                            "   highp float motion = 20.0*transPercent*(1.0-transPercent);\n" +
                                    "   highp float angle = 20.0*transPercent*(1.0-transPercent);" +
                                    "   pt1.x = pt1.x + 0.01 * sin(motion + pt1.x * angle);\n" +
                                    "   pt1.y = pt1.y + 0.01 * sin(motion + pt1.y * angle);\n" +
                                    "   highp vec4 base = texture2D(inputImageTexture, pt1);\n" +

                                    "   motion = 10.0*(1.0-transPercent);" +
                                    "   angle = 20.0*(1.0-transPercent);" +
                                    "   pt2.x = pt2.x + 0.01 * sin(motion + pt2.x * angle);\n" +
                                    "   pt2.y = pt2.y + 0.01 * sin(motion + pt2.y * angle);\n" +
                                    "   highp vec4 overlay = texture2D(inputImageTexture2, pt2);\n" +

                                    "   gl_FragColor = vec4(mix(base.rgb,overlay.rgb,transPercent),1.0);\n";
            // this style writes gl_FragColor itself, so no sampling block is appended
            return snippet;
        } else if (style == 28) {
            // Same block as create's style 28. It tests and moves pt1 only, so the second image
            // shown in the diagonal band is read at the unmoved pt2. At transPercent 0 (s 0) the
            // band |x-y| < 0 is empty and every pixel reads the first image unshifted.
            snippet += "highp float s = 1.0 - transPercent;  \n" +
                    "s = 1.0 - s * s; \n" +
                    "if (pt1.x + s <= pt1.y){" +
                    "     pt1.x += s * 0.5;" +
                    "     pt1.y -= s * 0.5;" +
                    "}else if (pt1.x - s >= pt1.y){" +
                    "     pt1.x -= s * 0.5;" +
                    "     pt1.y += s * 0.5;" +
                    "}else" +
                    "     useP1 = 0;";
        } else if (style == 29) {
            // Same block as create's style 29. The two triangles move along the x=y direction in
            // opposite senses: the part with x+y >= 1+s reads at (x-s/2, y-s/2), and the part with
            // x+y <= 1-s at (x+s/2, y+s/2). At transPercent 1, s is 1 and only the corner points
            // (0,0) and (1,1) still pass a test.
            snippet += "highp float s = 1.0 - transPercent;  \n" +
                    "s = 1.0 - s * s; \n" +
                    "if (-pt1.x + 1.0 + s <= pt1.y){" +
                    "     pt1.x -= s * 0.5;" +
                    "     pt1.y -= s * 0.5;" +
                    "}else if (-pt1.x + 1.0 - s >= pt1.y){" +
                    "     pt1.x += s * 0.5;" +
                    "     pt1.y += s * 0.5;" +
                    "}else" +
                    "     useP1 = 0;";
        } else if (style == 30) {
            // Same block as create's style 30. Both branches set useP1 to 0 and there is no else,
            // so the band |x-y| < 1-s keeps the initial useP1 of 1. At transPercent 0.5 (s 0.9375)
            // the band reaches only 0.0625 each side of the diagonal, and the second image is read
            // 0.03125 toward it on each axis.
            snippet += "highp float s = 1.0 - transPercent;  \n" +
                    "s = 1.0 - s * s * s * s; \n" +
                    "if (pt2.x + 1.0 - s <= pt2.y){" +
                    "     pt2.x += (1.0 - s) * 0.5;" +
                    "     pt2.y -= (1.0 - s) * 0.5;" +
                    "     useP1 = 0;" +
                    "}else if (pt2.x - 1.0 + s >= pt2.y){" +
                    "     pt2.x -= (1.0 - s) * 0.5;" +
                    "     pt2.y += (1.0 - s) * 0.5;" +
                    "     useP1 = 0;" +
                    "}";
        } else if (style == 31) {
            // Same block as create's style 31. At transPercent 0.5 the corners hold x+y >= 1.0625
            // and x+y <= 0.9375, so only the band 0.9375 < x+y < 1.0625 still reads the first
            // image.
            snippet += "highp float s = 1.0 - transPercent;  \n" +
                    "s = 1.0 - s * s * s * s; \n" +
                    "if (-pt2.x + 2.0 - s <= pt2.y){" +
                    "     pt2.x -= (1.0 - s) * 0.5;" +
                    "     pt2.y -= (1.0 - s) * 0.5;" +
                    "     useP1 = 0;" +
                    "}else if (-pt2.x + s >= pt2.y){" +
                    "     pt2.x += (1.0 - s) * 0.5;" +
                    "     pt2.y += (1.0 - s) * 0.5;" +
                    "     useP1 = 0;" +
                    "}";
        } else if (style == 32) {
            // Same block as create's style 32. The useP1 line assigns both 0 and 1, so this style
            // does not depend on useP1's initial value. The 4*pi factor gives the wave two full
            // periods over y. The band's half-width is s = transPercent^2, so it grows slowly at
            // first: transPercent 0.3 gives 0.09.
            snippet += "highp float s = transPercent;  \n" +
                    "s = s * s; \n" +
                    "lowp float pi = 3.14;" +
                    "useP1 = 1          - int(             (1.0 - step(pt1.x - 0.5 + s,                      sin(4.0 * pi * pt1.y + 3.0 * pi / 2.0) / 6.0))            * (1.0 - step(sin(4.0 * pi * pt1.y + 3.0 * pi / 2.0) / 6.0,                      pt1.x - 0.5 - s))            );";
        } else if (style == 33) {
            // Same block as create's style 33. The wave runs along x with two periods, and the
            // second image fills a horizontal band of half-width transPercent^2 around y = 0.5 +
            // sin(4*pi*x + 3*pi/2)/6. At x 0 the curve sits at about y 0.333, and at x 0.25 at
            // about 0.667.
            snippet += "highp float s = transPercent;  \n" +
                    "s = s * s; \n" +
                    "lowp float pi = 3.14;" +
                    "useP1 = 1          - int(             (1.0 - step(pt1.y - 0.5 + s,                      sin(4.0 * pi * pt1.x + 3.0 * pi / 2.0) / 6.0))            * (1.0 - step(sin(4.0 * pi * pt1.x + 3.0 * pi / 2.0) / 6.0,                      pt1.y - 0.5 - s))            );";
        } else if (style == 34) {
            // Same block as create's style 34. The band's half-width in y is 0.8*transPercent^2,
            // reaching 0.8 at transPercent 1. The curve c depends on x+y, which itself contains y,
            // so the band edges are not a plain vertical offset of a fixed curve.
            snippet += "highp float s = transPercent;  \n" +
                    "s = s * s; \n" +
                    "lowp float pi = 3.14;" +
                    "useP1 = 1          - int(             (1.0 - step(sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.x + pt1.y) + sin(2.0 * pi * (pt1.x + pt1.y) + 3.0 * pi / 2.0) / 5.0) + 0.8 * s,                      pt1.y))            * (1.0 - step(pt1.y,                      sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.x + pt1.y) + sin(2.0 * pi * (pt1.x + pt1.y) + 3.0 * pi / 2.0) / 5.0) - 0.8 * s))            );";
        } else if (style == 35) {
            // Same block as create's style 35. Compared with style 34, the curve's argument is y-x
            // and the result is raised by 0.5; the half-width is again 0.8*transPercent^2, and
            // useP1 is assigned outright.
            snippet += "highp float s = transPercent;  \n" +
                    "s = s * s; \n" +
                    "lowp float pi = 3.14;" +
                    "useP1 = 1          - int(             (1.0 - step(sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.y - pt1.x) + sin(2.0 * pi * (pt1.y - pt1.x) + 3.0 * pi / 2.0) / 5.0) + 0.5 + 0.8 * s,                      pt1.y))            * (1.0 - step(pt1.y,                      sqrt(2.0) / 2.0 * (sqrt(2.0) / 2.0 * (pt1.y - pt1.x) + sin(2.0 * pi * (pt1.y - pt1.x) + 3.0 * pi / 2.0) / 5.0) + 0.5 - 0.8 * s))            );";
        } else {
            // Any style outside 1 to 35 gets only this direct read of the first image. The check
            // below appends no sampling block for it, so appTransform has no effect and the output
            // is this single texture2D at the unmapped coordinate.
            snippet += "           gl_FragColor = texture2D(inputImageTexture, pt1);     \n";
        }

        // Appends the sampling block only for styles 1 to 35. Style 27 never gets here because it
        // returned above, which matters: an appended block would overwrite its blended
        // gl_FragColor.
        if (style > 0 && style <= 35) {
            // true picks the centred-scale mapping with bgColor outside [0,1]; false picks direct
            // sampling of pt1 or pt2 as the style block left them.
            snippet += appTransform ? transFormPt12:noTransFormPt12;
        }

        // The text is a list of statements, not a full shader: it neither opens nor closes a
        // function, so the caller supplies the main header, the declarations and the closing brace
        // around it.
        return snippet;
    }


    /**
     * Overrides the base-class hook. A true state sets isMoveDst to 1.0, which makes
     * step(0.5,isMoveDst) 1 in the shaders and enables the offsets it gates; false sets 0.0 and
     * disables them. Styles whose shader never reads isMoveDst are unaffected.
     */
    @Override
    public void onJitterChanged(boolean state) {
        // Kept in the field so that onInitialized can send the same value again after the uniform
        // location is known.
        moveDst = state;
        // The value sent is exactly 1.0 or 0.0, on either side of the 0.5 edge used by step.
        // Before onInit has run, moveDstLocation still holds 0, so the stored field value is what
        // onInitialized relies on later.
        setFloat(moveDstLocation, moveDst?1.0f:0.0f);
    }

    /**
     * Looks up isMoveDst once for this program; the location is cached in moveDstLocation and used
     * by every later onJitterChanged.
     */
    @Override
    public void onInit() {
        // The base class runs its own setup first; the lookup below reads getProgram(), so it has
        // to come after this call.
        super.onInit();
        // The name must match the uniform declared in every create shader. glGetUniformLocation
        // returns -1 when the name is not an active uniform. A GLSL compiler may drop a uniform
        // the shader never reads, as in styles 13 to 18, 27 to 35 and the fallback.
        moveDstLocation = GLES20.glGetUniformLocation(getProgram(), "isMoveDst");

    }

    /**
     * Runs after the base class signals initialization. It sends moveDst again so the program's
     * uniform matches the field whether onJitterChanged was called earlier or not at all.
     */
    @Override
    public void onInitialized() {
        // Keeps the base class's initialization ahead of the uniform write that follows.
        super.onInitialized();
        // With the field still at its default true, this writes 1.0, so a new filter starts with
        // every isMoveDst-gated offset active.
        onJitterChanged(moveDst);
    }
}
