package app.filter.effect;

/**
 * Builds GLSL fragment shaders that move from the first input texture (base) to the second
 * (overlay) as the transPercent uniform goes from 0 to 1. Each shader first works out both
 * colours, then uses a shape mask to decide, per fragment, which colour to draw. The base is
 * sampled at (textureCoordinate - moveXY) / mscale. Any point that lands outside the 0..1 square
 * gets bgColor with alpha forced to 1.0, so a shrunk or shifted image is framed by solid colour
 * rather than edge-clamped texels. The overlay works the same way, but its scale and offset are
 * interpolated by transPercent. rs runs from mscale2.x to mscale2.y, dx from moveXY2.r to
 * moveXY2.b, and dy from moveXY2.g to moveXY2.a. For example, mscale2 = (1.0, 0.5) at transPercent
 * 0.5 gives rs = 0.75. Both scales divide the coordinate, so mscale and rs must never be zero. The
 * masks test textureCoordinate2 itself, not the moved pt2, so the wipe shape stays fixed in the
 * frame while the overlay content zooms or slides under it.
 */
public class TransitionShader extends BaseTransitionFilter {

    public static TransitionShader createTransition(int transNum){

        // The clock wipe splits the frame into quarters around (0.5, 0.5) and sweeps one quarter
        // for each 0.25 of s. In each quarter, pixels already passed become overlay and pixels not
        // yet reached stay base. The atan angle, which lies in 0..pi/2, is compared with (s - k) *
        // 2pi, so s = 0.375 lights the second quarter up to pi/4. Mode 2 uses the same layout but
        // mirrors the quarter order and tests, so the sweep turns the other way. The quarter tests
        // mix strict and non-strict comparisons at 0.5 so that every pixel on the dividing lines
        // falls into exactly one branch.
        if(transNum==1){
            //clock wipe around the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(s<0.25){" +
                    "   if(textureCoordinate2.x<0.5 || textureCoordinate2.y>=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       highp float angle = atan((textureCoordinate2.x - 0.5)/(0.5 -textureCoordinate2.y));" +
                    "       if(angle < s*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else if(s<0.5){" +
                    "   if(textureCoordinate2.x<=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else if(textureCoordinate2.y<0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       highp float angle = atan((textureCoordinate2.y - 0.5)/(textureCoordinate2.x - 0.5));" +
                    "       if(angle < (s-0.25)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else if(s<0.75){" +
                    "   if(textureCoordinate2.x<=0.5 && textureCoordinate2.y<=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else if(textureCoordinate2.x>=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else {" +
                    "       highp float angle = atan((0.5 - textureCoordinate2.x)/(textureCoordinate2.y - 0.5));" +
                    "       if(angle < (s-0.5)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.x>=0.5 || textureCoordinate2.y>=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       highp float angle = atan((0.5-textureCoordinate2.y)/(0.5 - textureCoordinate2.x));" +
                    "       if(angle < (s-0.75)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}" +
                    "}"

            );

        }else if(transNum==2){
            //clock wipe around the center, opposite direction
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(s<0.25){" +
                    "   if(textureCoordinate2.x>=0.5 || textureCoordinate2.y>=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       highp float angle = atan((0.5-textureCoordinate2.x)/(0.5 - textureCoordinate2.y));" +
                    "       if(angle < s*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else if(s<0.5){" +
                    "   if(textureCoordinate2.x<=0.5 && textureCoordinate2.y<=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else if(textureCoordinate2.x>=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else {" +
                    "       highp float angle = atan((textureCoordinate2.y - 0.5)/(0.5 - textureCoordinate2.x));" +
                    "       if(angle < (s-0.25)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else if(s<0.75){" +
                    "   if(textureCoordinate2.x<=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else if(textureCoordinate2.y<=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       highp float angle = atan((textureCoordinate2.x - 0.5)/(textureCoordinate2.y - 0.5));" +
                    "       if(angle < (s-0.5)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.x<=0.5 || textureCoordinate2.y>=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       highp float angle = atan((0.5 -textureCoordinate2.y)/(textureCoordinate2.x - 0.5));" +
                    "       if(angle < (s-0.75)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}" +
                    "}"

            );


        } else if(transNum==3){
            //fan opening from the middle of the x = 0 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "highp float angle = 0.0;" +
                    "if(textureCoordinate2.y<=0.5){" +
                    "angle = atan((0.5 -textureCoordinate2.y)/textureCoordinate2.x);" +
                    "}else{" +
                    "angle = atan((textureCoordinate2.y-0.5)/textureCoordinate2.x);" +
                    "}" +
                    "if(angle < s*0.5*3.141592654){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}else{" +
                    "if(s<1.0){" +
                    "gl_FragColor = base;" +
                    "}else{" +
                    "gl_FragColor = overlay;" +
                    "}" +
                    "}" +

                    "}"

            );



        }
        else if(transNum==4){
            //fan opening from the middle of the x = 1 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x<1.0){" +
                    "highp float angle = 0.0;" +
                    "if(textureCoordinate2.y<=0.5){" +
                    "angle = atan((0.5 -textureCoordinate2.y)/(1.0-textureCoordinate2.x));" +
                    "}else{" +
                    "angle = atan((textureCoordinate2.y-0.5)/(1.0-textureCoordinate2.x));" +
                    "}" +
                    "if(angle < s*0.5*3.141592654){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}else{" +
                    "if(s<1.0){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==5){
            //fan opening from the middle of the y = 0 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y>0.0){" +
                    "highp float angle = 0.0;" +
                    "if(textureCoordinate2.x<=0.5){" +
                    "angle = atan((0.5 -textureCoordinate2.x)/textureCoordinate2.y);" +
                    "}else{" +
                    "angle = atan((textureCoordinate2.x-0.5)/textureCoordinate2.y);" +
                    "}" +
                    "if(angle < s*0.5*3.141592654){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}else{" +
                    "if(s<1.0){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==6){
            //fan opening from the middle of the y = 1 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y>0.0){" +
                    "highp float angle = 0.0;" +
                    "if(textureCoordinate2.x<=0.5){" +
                    "angle = atan((0.5 -textureCoordinate2.x)/(1.0-textureCoordinate2.y));" +
                    "}else{" +
                    "angle = atan((textureCoordinate2.x-0.5)/(1.0-textureCoordinate2.y));" +
                    "}" +
                    "if(angle < s*0.5*3.141592654){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}else{" +
                    "if(s<1.0){" +
                    "gl_FragColor = overlay;" +
                    "}else{" +
                    "gl_FragColor = base;" +
                    "}" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==7){
            //sweep around the middle of the x = 0 edge, starting along the edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y<0.5 || textureCoordinate2.y>0.5){" +
                    "   highp float angle = 0.0;" +
                    "   if(textureCoordinate2.y<=0.5){" +
                    "      angle = atan(textureCoordinate2.x/(0.5-textureCoordinate2.y));" +
                    "   }else{" +
                    "       angle = atan(textureCoordinate2.x/(textureCoordinate2.y-0.5));" +
                    "   }" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==8){
            //sweep around the middle of the x = 1 edge, starting along the edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y<0.5 || textureCoordinate2.y>0.5){" +
                    "   highp float angle = 0.0;" +
                    "   if(textureCoordinate2.y<=0.5){" +
                    "      angle = atan((1.0-textureCoordinate2.x)/(0.5-textureCoordinate2.y));" +
                    "   }else{" +
                    "       angle = atan((1.0-textureCoordinate2.x)/(textureCoordinate2.y-0.5));" +
                    "   }" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==9){
            //sweep around the middle of the y = 0 edge, starting along the edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x<0.5 || textureCoordinate2.x>0.5){" +
                    "   highp float angle = 0.0;" +
                    "   if(textureCoordinate2.x<=0.5){" +
                    "      angle = atan(textureCoordinate2.y/(0.5-textureCoordinate2.x));" +
                    "   }else{" +
                    "       angle = atan(textureCoordinate2.y/(textureCoordinate2.x-0.5));" +
                    "   }" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==10){
            //sweep around the middle of the y = 1 edge, starting along the edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x<0.5 || textureCoordinate2.x>0.5){" +
                    "   highp float angle = 0.0;" +
                    "   if(textureCoordinate2.x<=0.5){" +
                    "      angle = atan((1.0 -textureCoordinate2.y)/(0.5-textureCoordinate2.x));" +
                    "   }else{" +
                    "       angle = atan((1.0-textureCoordinate2.y)/(textureCoordinate2.x-0.5));" +
                    "   }" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==11){
            //quarter sweep around corner (0,0), starting along y = 0
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = atan(textureCoordinate2.y/textureCoordinate2.x);" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==12){
            //quarter sweep around corner (0,0), starting along x = 0
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y>0.0){" +
                    "   highp float angle = atan(textureCoordinate2.x/textureCoordinate2.y);" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==13){
            //quarter sweep around corner (0,1), starting along x = 0
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y<1.0){" +
                    "   highp float angle = atan(textureCoordinate2.x/(1.0-textureCoordinate2.y));" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==14){
            //quarter sweep around corner (0,1), starting along y = 1
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = atan((1.0-textureCoordinate2.y)/textureCoordinate2.x);" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==15){
            //quarter sweep around corner (1,1), starting along y = 1
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x<1.0){" +
                    "   highp float angle = atan((1.0-textureCoordinate2.y)/(1.0-textureCoordinate2.x));" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==16){
            //quarter sweep around corner (1,1), starting along x = 1
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y<1.0){" +
                    "   highp float angle = atan((1.0-textureCoordinate2.x)/(1.0-textureCoordinate2.y));" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==17){
            //quarter sweep around corner (1,0), starting along x = 1
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.y>0.0){" +
                    "   highp float angle = atan((1.0-textureCoordinate2.x)/textureCoordinate2.y);" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==18){
            //quarter sweep around corner (1,0), starting along y = 0
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x<1.0){" +
                    "   highp float angle = atan(textureCoordinate2.y/(1.0-textureCoordinate2.x));" +
                    "   if(angle < s*0.5*3.141592654){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==19){
            //wedge opening around the diagonal of corner (0,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = 0.5*angle - angle*transPercent*0.5;" +
                    "   highp float angle2 = 0.5*angle + angle*transPercent*0.5;" +
                    "   angle = atan(textureCoordinate2.y / textureCoordinate2.x);" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==20){
            //wedge opening around the diagonal of corner (0,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = 0.5*angle - angle*transPercent*0.5;" +
                    "   highp float angle2 = 0.5*angle + angle*transPercent*0.5;" +
                    "   angle = atan(textureCoordinate2.x / (1.0 - textureCoordinate2.y));" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==21){
            //wedge opening around the diagonal of corner (1,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = 0.5*angle - angle*transPercent*0.5;" +
                    "   highp float angle2 = 0.5*angle + angle*transPercent*0.5;" +
                    "   angle = atan((1.0-textureCoordinate2.y) / (1.0 - textureCoordinate2.x));" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==22){
            //wedge opening around the diagonal of corner (1,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = 0.5*angle - angle*transPercent*0.5;" +
                    "   highp float angle2 = 0.5*angle + angle*transPercent*0.5;" +
                    "   angle = atan((1.0-textureCoordinate2.x) / textureCoordinate2.y);" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==23){
            //wedge of the old image closing toward the diagonal of corner (0,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = angle*transPercent*0.5;" +
                    "   highp float angle2 = angle - angle*transPercent*0.5;" +
                    "   angle = atan(textureCoordinate2.y / textureCoordinate2.x);" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==24){
            //wedge of the old image closing toward the diagonal of corner (0,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = angle*transPercent*0.5;" +
                    "   highp float angle2 = angle - angle*transPercent*0.5;" +
                    "   angle = atan(textureCoordinate2.x / (1.0 - textureCoordinate2.y));" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==25){
            //wedge of the old image closing toward the diagonal of corner (1,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = angle*transPercent*0.5;" +
                    "   highp float angle2 = angle - angle*transPercent*0.5;" +
                    "   angle = atan((1.0-textureCoordinate2.y) / (1.0 - textureCoordinate2.x));" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );


        }
        else if(transNum==26){
            //wedge of the old image closing toward the diagonal of corner (1,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>0.0){" +
                    "   highp float angle = 0.5*3.141592654;" +
                    "   highp float angle1 = angle*transPercent*0.5;" +
                    "   highp float angle2 = angle - angle*transPercent*0.5;" +
                    "   angle = atan((1.0-textureCoordinate2.x) / textureCoordinate2.y);" +
                    "   if(angle>=angle1 && angle<=angle2){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}else{" +
                    "   if(s<1.0){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==27){
            //square grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>(0.5-s*0.5) && textureCoordinate2.x<(0.5+0.5*s) && textureCoordinate2.y>(0.5-s*0.5) && textureCoordinate2.y<(0.5+0.5*s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==28){
            //square frame closes in from the edges
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(textureCoordinate2.x>s*0.5 && textureCoordinate2.x<(1.0-0.5*s) && textureCoordinate2.y>s*0.5 && textureCoordinate2.y<(1.0-0.5*s)){" +
                    "   gl_FragColor = base;" +
                    "}else{" +
                    "   gl_FragColor = overlay;" +
                    "}" +
                    "}"

            );


        }
        else if(transNum==29){
            //diamond grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "highp float ny = 1.0 - s - textureCoordinate2.x; highp float  t = step(ny,textureCoordinate2.y);" +
                    "ny = 1.0 + s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "ny = textureCoordinate2.x - s; t = t + step(ny,textureCoordinate2.y);" +
                    "ny = s + textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "if(t>3.5){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==30){
            //diamond frame closes in from the edges
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "highp float ny = s - textureCoordinate2.x; highp float t = step(ny,textureCoordinate2.y);" +
                    "ny = 2.0 - s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "ny = s - 1.0 + textureCoordinate2.x; t = t + step(ny,textureCoordinate2.y);" +
                    "ny = 1.0 - s + textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "if(t>3.5){" +
                    "   gl_FragColor = base;" +
                    "}else{" +
                    "   gl_FragColor = overlay;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==31){
            //triangular wipe bounded by two diagonals
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "highp float ny = textureCoordinate2.x + 0.5 - 1.5*s; highp float t = step(ny,textureCoordinate2.y);" +
                    "ny = 0.5 + 1.5*s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "if(t>1.5){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==32){
            //triangular wipe bounded by two diagonals
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "highp float ny = 1.5 - 1.5*s - textureCoordinate2.x; highp float t = step(ny,textureCoordinate2.y);" +
                    "ny = -0.5 + 1.5*s + textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "if(t>1.5){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==33){
            //triangular wipe bounded by two diagonals
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "highp float ny = -0.5 + 1.5*s + textureCoordinate2.x; highp float t = step(textureCoordinate2.y,ny);" +
                    "ny = 0.5 + 1.5*s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);" +
                    "if(t>1.5){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==34){
            //triangular wipe bounded by two diagonals
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "highp float ny = 1.5 - 1.5*s - textureCoordinate2.x; highp float t = step(ny,textureCoordinate2.y);" +
                    "ny = 0.5 - 1.5*s + textureCoordinate2.x; t = t + step(ny,textureCoordinate2.y);" +
                    "if(t>1.5){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==35){
            //circle grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s / 0.9;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==36){
            //new image closes in around a shrinking circle at the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s / 0.9;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==37){
            //circle grows from corner (0,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.0,0.0));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==38){
            //new image closes in toward corner (0,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.0,0.0));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==39){
            //circle grows from corner (0,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.0,1.0));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==40){
            //new image closes in toward corner (0,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.0,1.0));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==41){
            //circle grows from corner (1,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(1.0,1.0));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==42){
            //new image closes in toward corner (1,1)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(1.0,1.0));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==43){
            //circle grows from corner (1,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(1.0,0.0));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==44){
            //new image closes in toward corner (1,0)
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.5713485;" +
                    "highp float ds = distance(textureCoordinate2,vec2(1.0,0.0));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );


        }
        else if(transNum==45){
            //circle grows from the middle of the x = 0 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.0,0.5));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if (transNum==46){
            //new image closes in toward the middle of the x = 0 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.0,0.5));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"
            );

        }
        else if(transNum==47){
            //circle grows from the middle of the x = 1 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(1.0,0.5));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==48){
            //new image closes in toward the middle of the x = 1 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(1.0,0.5));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==49){
            //circle grows from the middle of the y = 0 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,0.0));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );
        }
        else if(transNum==50){
            //new image closes in toward the middle of the y = 0 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,0.0));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==51){
            //circle grows from the middle of the y = 1 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,1.0));" +
                    "if(ds < s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"

            );

        }
        else if(transNum==52){
            //new image closes in toward the middle of the y = 1 edge
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "s = s * 1.24226;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,1.0));" +
                    "if(ds > (1.0 - s)){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"
            );

        }
        else if(transNum==53){

            //wide ellipse grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +

                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9;" +

                    "     highp float x = textureCoordinate2.x;\n" +
                    "     highp float y = textureCoordinate2.y;\n" +
                    "     highp float b = s/2.0;\n" +
                    "     highp float a = b*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (x - 0.5);\n" +
                    "        highp float ny = (y - 0.5);\n" +
                    "        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);" +
                    "        highp float distanceFromCenter = tmp - 1.0;\n" +
                    "        if(distanceFromCenter>0.0){" +
                    "   gl_FragColor = base;" +
                    "        }else{" +
                    "   gl_FragColor = overlay;" +
                    "        }" +
                    "     }else{" +
                    "   gl_FragColor = base;" +
                    "     }" +
                    "}"
            );

        }
        else if(transNum==54){

            //wide ellipse of the old image shrinks to the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9;" +
                    "     highp float b = (1.0 - s)/2.0;\n" +
                    "     highp float a = b*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float distanceFromCenter = nx*nx/(a*a)+ny*ny/(b*b) - 1.0;" +
                    "        if(distanceFromCenter>0.0){" +
                    "            gl_FragColor = overlay;" +
                    "        }else{" +
                    "            gl_FragColor = base;" +
                    "        }" +
                    "     }else{" +
                    "         gl_FragColor = overlay;" +
                    "     }" +
                    "}"
            );

        }
        else if(transNum==55){

            //tall ellipse grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9;" +
                    "     highp float a = s/2.0;\n" +
                    "     highp float b = s;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float distanceFromCenter = nx*nx/(a*a)+ny*ny/(b*b) - 1.0;" +
                    "        if(distanceFromCenter>0.0){" +
                    "            gl_FragColor = base;" +
                    "        }else{" +
                    "            gl_FragColor = overlay;" +
                    "        }" +
                    "     }else{" +
                    "         gl_FragColor = base;" +
                    "     }" +
                    "}"
            );

        }
        else if(transNum==56){

            //tall ellipse of the old image shrinks to the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9;" +
                    "     highp float a = (1.0 - s)/2.0;\n" +
                    "     highp float b = a*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float distanceFromCenter = nx*nx/(a*a)+ny*ny/(b*b) - 1.0;" +
                    "        if(distanceFromCenter>0.0){" +
                    "            gl_FragColor = overlay;" +
                    "        }else{" +
                    "            gl_FragColor = base;" +
                    "        }" +
                    "     }else{" +
                    "         gl_FragColor = overlay;" +
                    "     }" +
                    "}"
            );

        }
        else if(transNum==57){

            //soft-edged wide ellipse grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9 * 1.5;" +
                    "     highp float b = s/2.0;\n" +
                    "     highp float a = b*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);" +
                    "        highp float distanceFromCenter = tmp - 1.0;\n" +
                    "        if(distanceFromCenter>0.0){" +
                    "            gl_FragColor = base;" +
                    "        }else{" +
                    "            gl_FragColor = mix(overlay, base, smoothstep(0.2, 1.0, tmp));\n" +
                    "        }" +
                    "     }else{" +
                    "         gl_FragColor = base;\n" +
                    "     }" +
                    "}"
            );

        }
        else if(transNum==58){

            //soft-edged wide ellipse of the old image shrinks to the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9 * 1.2;" +
                    "     highp float b = (1.0-s)/2.0;\n" +
                    "     highp float a = b*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);" +
                    "        highp float distanceFromCenter = tmp - 1.0;\n" +
                    "        if(distanceFromCenter>0.0){" +
                    "            gl_FragColor = overlay;" +
                    "        }else{" +
                    "            gl_FragColor = mix(base, overlay, smoothstep(0.2, 1.0, tmp));\n" +
                    "        }" +
                    "     }else{" +
                    "         gl_FragColor = overlay;\n" +
                    "     }" +
                    "}"

            );

        }
        else if(transNum==59){

            //soft-edged tall ellipse grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "     highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "     s = s / 0.9 * 1.5;" +
                    "     highp float a = s/2.0;\n" +
                    "     highp float b = a*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);" +
                    "        highp float distanceFromCenter = tmp - 1.0;\n" +
                    "        if(distanceFromCenter>0.0){" +
                    "             gl_FragColor = base;" +
                    "         }else{" +
                    "            gl_FragColor = mix(overlay, base, smoothstep(0.2, 1.0, tmp));\n" +
                    "        }" +
                    "     }else{" +
                    "        gl_FragColor = base;" +
                    "     }" +
                    "}"

            );

        }
        else if(transNum==60){

            //soft-edged tall ellipse of the old image shrinks to the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "     highp float s = transPercent - 0.1*transPercent*transPercent;" +
                    "     s = s / 0.9 * 1.2;" +
                    "     highp float a = (1.0-s)/2.0;\n" +
                    "     highp float b = a*2.0;  \n" +
                    "     if(a>0.0){" +
                    "        highp float nx = (textureCoordinate2.x - 0.5);\n" +
                    "        highp float ny = (textureCoordinate2.y - 0.5);\n" +
                    "        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);" +
                    "        highp float distanceFromCenter = tmp - 1.0;\n" +
                    "        if(distanceFromCenter>0.0){" +
                    "            gl_FragColor = overlay;" +
                    "        }else{" +
                    "            gl_FragColor = mix(base, overlay, smoothstep(0.2, 1.0, tmp));\n" +
                    "        }" +
                    "     }else{" +
                    "        gl_FragColor = overlay;" +
                    "     }" +
                    "}"

            );

        }
        else if(transNum==61){

            //soft-edged circle grows from the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9 * 1.5;" +
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));"+
                    "if(ds < s){" +
                    "     gl_FragColor = mix(overlay, base, smoothstep(0.2*s, s, ds));\n"+
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}"
            );
        }
        else if(transNum==62){
            //soft-edged circle of the old image shrinks to the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = transPercent - 0.1*transPercent*transPercent;"+
                    "s = s / 0.9;" +  // [0.0 - 1.0]
                    "highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));"+
                    "s = 1.0 -s;"+
                    "if(ds > s){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "     gl_FragColor = mix(base, overlay, smoothstep(0.2*s, s, ds));\n"+
                    "}" +
                    "}"
            );
        }
        else {
            //clock wipe around the center
            return new TransitionShader(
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
                    " void main()\n" +
                    " {\n" +
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "if(s<0.25){" +
                    "   if(textureCoordinate2.x<0.5 || textureCoordinate2.y>=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else{" +
                    "       highp float angle = atan((textureCoordinate2.x - 0.5)/(0.5 -textureCoordinate2.y));" +
                    "       if(angle < s*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else if(s<0.5){" +
                    "   if(textureCoordinate2.x<=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else if(textureCoordinate2.y<0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       highp float angle = atan((textureCoordinate2.y - 0.5)/(textureCoordinate2.x - 0.5));" +
                    "       if(angle < (s-0.25)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else if(s<0.75){" +
                    "   if(textureCoordinate2.x<=0.5 && textureCoordinate2.y<=0.5){" +
                    "       gl_FragColor = base;" +
                    "   }else if(textureCoordinate2.x>=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else {" +
                    "       highp float angle = atan((0.5 - textureCoordinate2.x)/(textureCoordinate2.y - 0.5));" +
                    "       if(angle < (s-0.5)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.x>=0.5 || textureCoordinate2.y>=0.5){" +
                    "       gl_FragColor = overlay;" +
                    "   }else{" +
                    "       highp float angle = atan((0.5-textureCoordinate2.y)/(0.5 - textureCoordinate2.x));" +
                    "       if(angle < (s-0.75)*2.0*3.141592654){" +
                    "           gl_FragColor = overlay;" +
                    "       }else{" +
                    "           gl_FragColor = base;" +
                    "       }" +
                    "   }" +
                    "}" +
                    "}"

            );
        }

    }


}
