/*
 * Generates GLSL fragment shaders that switch each pixel between two textures as the transPercent
 * uniform moves from 0 to 1, and wraps a complete shader in a TransitionFilter. createTransition
 * emits a whole shader for one of six numbered effects, and every other number gets the first
 * effect. It maps textureCoordinate into pt1 for inputImageTexture and textureCoordinate2 into pt2
 * for inputImageTexture2, then picks gl_FragColor. buildFragmentSource emits only statements meant
 * for the inside of a main, with the same six effects and a different point mapping. Points that
 * fall outside the unit square show bgColor with alpha forced to 1.
 */
package app.filter.effect;

/**
 * Declares no fields of its own. The shader text goes to BaseTransitionFilter, and the two static
 * methods only produce strings, except createTransition, which also constructs the instance.
 */
public class TransitionFilter extends BaseTransitionFilter {
    /**
     * fragmentShader is the complete fragment shader source; it is handed to the base class unchanged.
     */
    public TransitionFilter(String fragmentShader) {
        // The string is neither checked nor edited here, so any GLSL mistake in it is passed on
        // exactly as written.
        super(fragmentShader);
    }

    // Builds the body of a transition fragment shader; useOffsets adds the scale/offset adjustment of pt1 and pt2.
    public static String buildFragmentSource(int type, boolean useOffsets) {
        // Both variants declare dy and set base and overlay to opaque bgColor, so an enclosing
        // main must not already declare those names in the same scope. With useOffsets, each point
        // is scaled with 0.5 kept fixed and then shifted. For example, mscale 2, pt1.x 0.4 and
        // moveXY.x 0.1 give ((2-1)*0.5+0.4)/2+0.1 = 0.55. pt2 uses mscale2.x for both its x and
        // its y, and mscale2.y is not read in this text.
        String offsetTransforms = useOffsets ? 
            "mediump float dy = 0.0; " +
            "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
            "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
            "   pt1.x = ((mscale - 1.0)*0.5 + pt1.x)/mscale + moveXY.x;" +
            "   pt1.y = ((mscale - 1.0)*0.5 + pt1.y)/mscale + moveXY.y;" +
            "   pt2.x = ((mscale2.x - 1.0)*0.5 + pt2.x)/mscale2.x + moveXY2.x;" +
            "   pt2.y = ((mscale2.x - 1.0)*0.5 + pt2.y)/mscale2.x + moveXY2.y;" :
            "mediump float dy = 0.0; " +
            "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
            "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);";
        
        // One builder collects the shared prefix followed by exactly one effect block, chosen by
        // type.
        StringBuilder sb = new StringBuilder();
        // The prefix goes first because every effect below reads base and overlay, and the effects
        // that shift points start from the pt1 and pt2 values it leaves behind.
        sb.append(offsetTransforms);
        
        // Type 1 cuts textureCoordinate2.y into eight bands of 0.125. t counts the band edges
        // passed, from 0 to 7, and dy becomes the offset inside the band. A pixel shows overlay
        // once that offset reaches cy, which shrinks from 0.125 to 0 as transPercent grows.
        // Example: y 0.3 gives t 2 and offset 0.05. At transPercent 0.8, cy is 0.025 and overlay
        // shows; at 0.5, cy is 0.0625 and base shows.
        if (type == 1) {
            // The in-range tests mean texture2D is only called for points within 0..1. A pixel
            // whose point lies beyond an image edge therefore keeps bgColor instead of whatever
            // the texture's wrap mode would return.
            sb.append("   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
            "       base = texture2D(inputImageTexture, pt1)" +
            ";\n" +
            "   }" +
            "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
            "       overlay = texture2D(inputImageTexture2, pt2)" +
            ";\n" +
            "   }" +
            "     dy = textureCoordinate2.y;" +
            "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);" +
            "     dy = dy - t*0.125;" +
            "     highp float cy = 0.125*(1.0 - transPercent);" +
            "     t = step(cy,dy);" +
            "     if(t>0.9){" +
            "         gl_FragColor = overlay;" +
            "     }else{" +
            "         gl_FragColor = base;" +
            "     }");
        } else if (type == 2) {
            // Type 2 is type 1 with the bands taken along textureCoordinate2.x, so the stripes run
            // across x. Example: x 0.7 passes five edges, so t is 5 and the offset is 0.075. At
            // transPercent 0.3, cy is 0.0875 and base shows; at 0.5, cy is 0.0625 and overlay
            // shows. At transPercent 1, cy is 0, so the whole frame is overlay.
            sb.append("   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
            "       base = texture2D(inputImageTexture, pt1)" +
            ";\n" +
            "   }" +
            "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
            "       overlay = texture2D(inputImageTexture2, pt2)" +
            ";\n" +
            "   }" +
            "     dy = textureCoordinate2.x;" +
            "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);" +
            "     dy = dy - t*0.125;" +
            "     highp float cy = 0.125*(1.0 - transPercent);" +
            "     t = step(cy,dy);" +
            "     if(t>0.9){" +
            "         gl_FragColor = overlay;" +
            "     }else{" +
            "         gl_FragColor = base;" +
            "     }");
        } else if (type == 3) {
            // Type 3 sorts pixels into diagonal bands by x + y and lets overlay fill each band as
            // transPercent grows. ds1 is compared against seven multiples of d2 to give a band
            // count t from 0 to 7, and overlay shows where y < 0.25*transPercent + 0.25*t - x.
            // Example at x = y = 0.3: ds1 = 0.5*sqrt(0.72), about 0.424, which passes d2*2 (about
            // 0.354) but not d2*3 (about 0.530), so t is 2. At transPercent 0.5, ny is 0.325 and
            // overlay shows; at 0.2, ny is 0.25 and base shows.
            sb.append("   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
            "       base = texture2D(inputImageTexture, pt1)" +
            ";\n" +
            "   }" +
            "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
            "       overlay = texture2D(inputImageTexture2, pt2)" +
            ";\n" +
            "   }" +
            "highp float t = textureCoordinate2.x + textureCoordinate2.y;" +
            "float ds1 = 0.5*sqrt(t*t*2.0);" +
            "float d2 = 0.176776695;" +
            "t = step(d2,ds1)+step(d2*2.0,ds1)+step(d2*3.0,ds1)+step(d2*4.0,ds1)+step(d2*5.0,ds1)+step(d2*6.0,ds1)+step(d2*7.0,ds1);" +
            "float ny = (0.25*transPercent + t*0.25) - textureCoordinate2.x;" +
            "if(textureCoordinate2.y < ny){" +
            "   gl_FragColor = overlay;" +
            "}else{" +
            "   gl_FragColor = base;" +
            "}");
        } else if (type == 4) {
            // Type 4 does the same on the other diagonal, using y - x. Whichever branch of the
            // sign test runs, t ends as 1 + y - x, which lies between 0 and 2 inside the unit
            // square. Example at x 0.6, y 0.3: t is 0.7, and ds1 = 0.5*sqrt(0.98), about 0.495,
            // passes d2 and d2*2 but not d2*3, so t becomes 2. Then ny = -1 + 0.25*transPercent +
            // 0.5 + 0.6, which is 0.225 at transPercent 0.5 (base shows) and 0.325 at 0.9 (overlay
            // shows).
            sb.append("   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
            "       base = texture2D(inputImageTexture, pt1)" +
            ";\n" +
            "   }" +
            "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
            "       overlay = texture2D(inputImageTexture2, pt2)" +
            ";\n" +
            "   }" +
            "highp float t = textureCoordinate2.y - textureCoordinate2.x;" +
            "if(t<0.0) {" +
            "   t = 1.0 - abs(t);" +
            "}else{" +
            "   t = 1.0 + t;" +
            "}" +
            "highp float ds1 = 0.5*sqrt(t*t*2.0);" +
            "highp float d2 = 0.176776695;" +
            "t = step(d2,ds1)+step(d2*2.0,ds1)+step(d2*3.0,ds1)+step(d2*4.0,ds1)+step(d2*5.0,ds1)+step(d2*6.0,ds1)+step(d2*7.0,ds1);" +
            "float ny = (-1.0 + 0.25*transPercent + t*0.25) + textureCoordinate2.x;" +
            "if(textureCoordinate2.y < ny){" +
            "   gl_FragColor = overlay;" +
            "}else{" +
            "   gl_FragColor = base;" +
            "}");
        } else if (type == 5) {
            // Type 5 splits textureCoordinate2.y into eight rows and slides the pictures sideways,
            // with alternate rows moving in opposite directions. s = 1 - (1 - transPercent)^2
            // rises from 0 to 1, fast at first and slowly at the end; at transPercent 0.5, s is
            // 0.75. In the lowest row, x below 0.75 samples the second texture with pt2.x moved by
            // +0.25, and any other x samples the first texture with pt1.x moved by -0.75. No
            // texture is read beforehand, so base and overlay appear only where a moved point
            // leaves the unit square.
            sb.append("highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "dy = textureCoordinate2.y;" +
                    "int usePt1 = 0;" +
                    "if(dy<0.125){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.25){" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.375){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.5){" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.625){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.75){" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.875){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}" +
                    "if(usePt1==1){" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}");
        } else if (type == 6) {
            // Type 6 is type 5 with the axes swapped: columns are cut along textureCoordinate2.x,
            // and only pt1.y or pt2.y is moved. Example at transPercent 0.5 (s 0.75), in the
            // second column (x 0.125 to 0.25): y 0.5 exceeds 0.25, so pt2.y drops by 0.25; y 0.1
            // moves pt1.y up by 0.75. Both coordinates of the moved point are still tested against
            // the unit square before sampling.
            sb.append("highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "dy = textureCoordinate2.x;" +
                    "int usePt1 = 0;" +
                    "if(dy<0.125){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.25){" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.375){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.5){" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.625){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.75){" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.875){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}" +
                    "if(usePt1==1){" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}");
        } else {
            // Every type not matched above, including 0, negative numbers and anything above 6,
            // gets exactly the statements of type 1, so an unexpected value still yields the
            // horizontal band effect.
            sb.append("   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
            "       base = texture2D(inputImageTexture, pt1)" +
            ";\n" +
            "   }" +
            "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
            "       overlay = texture2D(inputImageTexture2, pt2)" +
            ";\n" +
            "   }" +
            "     dy = textureCoordinate2.y;" +
            "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);" +
            "     dy = dy - t*0.125;" +
            "     highp float cy = 0.125*(1.0 - transPercent);" +
            "     t = step(cy,dy);" +
            "     if(t>0.9){" +
            "         gl_FragColor = overlay;" +
            "     }else{" +
            "         gl_FragColor = base;" +
            "     }");
        }
        
        // The returned text has no precision line, no varying or uniform declarations, no main
        // header and no closing brace. It only compiles when inserted into a main that supplies
        // pt1, pt2, textureCoordinate2 and the uniforms, and that has not declared dy, base,
        // overlay, t, s or usePt1.
        return sb.toString();
    }

    // Creates a filter with the complete fragment shader for the given transition type.
    public static TransitionFilter createTransition(int type) {
        // Assigned in every branch below, including the final else, so it always holds a complete
        // shader before the constructor call at the end.
        String fragmentShader;

        // All seven branches repeat the same precision line, declarations and point mapping, and
        // differ only in the statements that pick gl_FragColor. A change to the uniforms or to the
        // mapping has to be made in each branch.
        if (type == 1) {
            // pt1 is textureCoordinate shifted by moveXY and divided by mscale; with moveXY.x 0.1,
            // mscale 2 and x 0.5, pt1.x is 0.2. For pt2, transPercent interpolates the scale from
            // mscale2.x to mscale2.y and the shift from moveXY2.rg to moveXY2.ba. At 0.5, with
            // mscale2 (1, 2) and moveXY2 (0, 0, 0.3, 0.1), rs is 1.5 and the shift is (0.15,
            // 0.05), so (0.6, 0.5) maps to (0.3, 0.3).
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                     //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }" +
                    "     dy = textureCoordinate2.y;" +
                    "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);" +
                    "     dy = dy - t*0.125;" +
                    "     highp float cy = 0.125*(1.0 - transPercent);" +
                    "     t = step(cy,dy);" +
                    "     if(t>0.9){" +
                    "         gl_FragColor = overlay;" +
                    "     }else{" +
                    "         gl_FragColor = base;" +
                    "     }" +
                    "}";
        } else if (type == 2) {
            // Same mapping as type 1, then the stripes along textureCoordinate2.x from type 2. The
            // local dy first holds the interpolated vertical shift for pt2 and is overwritten with
            // the stripe coordinate only after pt2 is computed. Moving the band code above the pt2
            // lines would therefore change the mapping.
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }" +
                    "     dy = textureCoordinate2.x;" +
                    "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);" +
                    "     dy = dy - t*0.125;" +
                    "     highp float cy = 0.125*(1.0 - transPercent);" +
                    "     t = step(cy,dy);" +
                    "     if(t>0.9){" +
                    "         gl_FragColor = overlay;" +
                    "     }else{" +
                    "         gl_FragColor = base;" +
                    "     }" +
                    "}";
        } else if (type == 3) {
            // Same mapping, then the diagonal bands of type 3. The band count and ny use the
            // unmapped textureCoordinate2, not pt1 or pt2, so zoom and shift move the pictures
            // inside the bands but never move the band pattern itself.
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }" +
                    "highp float t = textureCoordinate2.x + textureCoordinate2.y;" +
                    "float ds1 = 0.5*sqrt(t*t*2.0);" +
                    "float d2 = 0.176776695;" +
                    "t = step(d2,ds1)+step(d2*2.0,ds1)+step(d2*3.0,ds1)+step(d2*4.0,ds1)+step(d2*5.0,ds1)+step(d2*6.0,ds1)+step(d2*7.0,ds1);" +
                    "float ny = (0.25*transPercent + t*0.25) - textureCoordinate2.x;" +
                    "if(textureCoordinate2.y < ny){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}";
        } else if (type == 4) {
            // Same mapping, then the type 4 bands along y - x. As in types 1 to 3, base and
            // overlay are both sampled before the test, so each pixel reads both textures even
            // though only one of the two colours is written to gl_FragColor.
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }" +
                    "highp float t = textureCoordinate2.y - textureCoordinate2.x;" +
                    "if(t<0.0) {" +
                    "   t = 1.0 - abs(t);" +
                    "}else{" +
                    "   t = 1.0 + t;" +
                    "}" +
                    "highp float ds1 = 0.5*sqrt(t*t*2.0);" +
                    "highp float d2 = 0.176776695;" +
                    "t = step(d2,ds1)+step(d2*2.0,ds1)+step(d2*3.0,ds1)+step(d2*4.0,ds1)+step(d2*5.0,ds1)+step(d2*6.0,ds1)+step(d2*7.0,ds1);" +
                    "float ny = (-1.0 + 0.25*transPercent + t*0.25) + textureCoordinate2.x;" +
                    "if(textureCoordinate2.y < ny){" +
                    "   gl_FragColor = overlay;" +
                    "}else{" +
                    "   gl_FragColor = base;" +
                    "}" +
                    "}";
        } else if (type == 5) {
            // Same mapping, then the sliding rows of type 5. The row shift is added after the zoom
            // and offset, so it is measured in texture units: with rs 1.5, moving pt2.x by 0.25
            // shifts the second picture as far as a 0.375 change in textureCoordinate2.x would.
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "dy = textureCoordinate2.y;" +
                    "int usePt1 = 0;" +
                    "if(dy<0.125){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.25){" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.375){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.5){" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.625){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.75){" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.875){" +
                    "   if(textureCoordinate2.x < s){" +
                    "       pt2.x = pt2.x + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.x = pt1.x - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.x > 1.0-s){" +
                    "       pt2.x = pt2.x - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.x = pt1.x + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}" +
                    "if(usePt1==1){" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}";
        } else if (type == 6) {
            // Same mapping, then the type 6 columns that slide pt1.y and pt2.y. The alternation
            // follows textureCoordinate2.x, so neighbouring columns move in opposite directions:
            // even columns bring the second picture in from low y, and odd columns bring it in
            // from high y.
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "highp float s = 1.0-transPercent;" +
                    "s = 1.0 - s*s;" +
                    "dy = textureCoordinate2.x;" +
                    "int usePt1 = 0;" +
                    "if(dy<0.125){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.25){" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.375){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.5){" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.625){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.75){" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else if(dy<0.875){" +
                    "   if(textureCoordinate2.y < s){" +
                    "       pt2.y = pt2.y + 1.0 - s;" +
                    "   }else{" +
                    "       pt1.y = pt1.y - s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}else{" +
                    "   if(textureCoordinate2.y > 1.0-s){" +
                    "       pt2.y = pt2.y - (1.0 - s);" +
                    "   }else{" +
                    "       pt1.y = pt1.y + s;" +
                    "       usePt1 = 1;" +
                    "   }" +
                    "}" +
                    "if(usePt1==1){" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = base;" +
                    "   }" +
                    "}else{" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       gl_FragColor = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }else{" +
                    "       gl_FragColor = overlay;" +
                    "   }" +
                    "}" +
                    "}";
        } else {
            // Any type outside 1 to 6 gets the type 1 shader, so an unknown number produces the
            // horizontal band transition instead of an exception.
            fragmentShader = " precision highp float; " +
                    "varying highp vec2 textureCoordinate;\n" +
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
                    //first texture
                    "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "   pt1.x = (pt1.x - moveXY.x)/mscale;" +
                    "   pt1.y = (pt1.y - moveXY.y)/mscale;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    //second texture
                    "   highp vec2 pt2 = vec2(textureCoordinate2.x,textureCoordinate2.y);" +
                    "   mediump float rs = (mscale2.y - mscale2.x)*transPercent + mscale2.x; " +
                    "   mediump float dx = (moveXY2.b - moveXY2.r)*transPercent + moveXY2.r;" +
                    "   mediump float dy = (moveXY2.a - moveXY2.g)*transPercent + moveXY2.g;" +
                    "   pt2.x = (pt2.x - dx)/rs;" +
                    "   pt2.y = (pt2.y - dy)/rs;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1)" +
                    ";\n" +
                    "   }" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2)" +
                    ";\n" +
                    "   }" +
                    "     dy = textureCoordinate2.y;" +
                    "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);" +
                    "     dy = dy - t*0.125;" +
                    "     highp float cy = 0.125*(1.0 - transPercent);" +
                    "     t = step(cy,dy);" +
                    "     if(t>0.9){" +
                    "         gl_FragColor = overlay;" +
                    "     }else{" +
                    "         gl_FragColor = base;" +
                    "     }" +
                    "}";
        }
        // A new TransitionFilter is created on every call, even when the same type is requested
        // again.
        return new TransitionFilter(fragmentShader);
    }
}
