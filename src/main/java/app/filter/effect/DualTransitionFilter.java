/*
 * Fragment shader for a two-image transition. The first image is shifted by moveXY and divided by
 * mscale. The second follows a path whose scale and offset are interpolated by transPercent. Each
 * image falls back to bgColor outside its unit square. The result mixes the first image toward the
 * second by overlay alpha times transPercent, or toward bgColor where the second is nearly
 * transparent, and it keeps the first image's alpha. buildShaderBody offers alternative body
 * snippets that scale about the center.
 */
package app.filter.effect;

public class DualTransitionFilter extends BaseTransitionFilter {
    /**
     * Worked example for the second image: with mscale2 (1, 2), moveXY2 (0, 0, 0.2, 0) and
     * transPercent 0.5, the shader gets rs = 1.5 and dx = 0.1. Output x 0.4 then samples (0.4 -
     * 0.1) / 1.5 = 0.2, while x below 0.1 or above 1.6 falls outside and shows bgColor.
     */
    public DualTransitionFilter() {
        super(" varying highp vec2 textureCoordinate;\n" +
                    " varying highp vec2 textureCoordinate2;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform mediump float mscale;\n" +
                    " uniform mediump vec2 mscale2;\n" +
                    " uniform mediump vec2 moveXY;\n" +
                    " uniform mediump vec4 moveXY2;\n" +
                    " uniform lowp vec3 bgColor;\n" +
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
                    "   if(overlay.a < 0.1){" +
                    "       gl_FragColor =vec4(mix(base.rgb, bgColor.rgb, transPercent), base.a);\n" +
                    "   }else{  \n" +
                    "       gl_FragColor =vec4(mix(base.rgb, overlay.rgb, overlay.a*transPercent), base.a);\n" +
                    "   }  \n"+
                    " }");
    }

    /**
     * Returns only the statements of a main body. pt1 and pt2 are not declared in it, so the text
     * placed before it must declare them along with the uniforms. With flagMove, each coordinate
     * is scaled about the center as ((s - 1) * 0.5 + p) / s + offset; for s = 2, p = 0 maps to
     * 0.25 and p = 1 to 0.75, which shows the middle half enlarged.
     */
    public static String buildShaderBody(boolean flagMove){
        String body = "";
        if(flagMove){
            // The second image uses only mscale2.x and the start offset moveXY2.x, moveXY2.y, so
            // in this variant it does not move along the interpolated path.
            body +=
                   "   pt1.x = ((mscale - 1.0)*0.5 + pt1.x)/mscale + moveXY.x;" +
                    "   pt1.y = ((mscale - 1.0)*0.5 + pt1.y)/mscale + moveXY.y;" +
                    "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                    "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                    "       base = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "   pt2.x = ((mscale2.x - 1.0)*0.5 + pt2.x)/mscale2.x + moveXY2.x;" +
                    "   pt2.y = ((mscale2.x - 1.0)*0.5 + pt2.y)/mscale2.x + moveXY2.y;" +
                    "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                    "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                    "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   }" +
                    "   if(overlay.a < 0.1){" +
                    "       gl_FragColor =vec4(mix(base.rgb, bgColor.rgb, transPercent), base.a);\n" +
                    "   }else{  \n" +
                    "       gl_FragColor =vec4(mix(base.rgb, overlay.rgb, overlay.a*transPercent), base.a);\n" +
                    "   }  \n";
        }else{
            // Without flagMove both images are sampled at pt1 and pt2 unchanged, with no bgColor
            // fallback outside the unit square. The blend rule matches the one above.
            body += "" +
                    "   lowp vec4 base = texture2D(inputImageTexture, pt1);\n" +
                    "   lowp vec4 overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   if(overlay.a < 0.1){" +
                    "       gl_FragColor =vec4(mix(base.rgb, bgColor.rgb, transPercent), base.a);\n" +
                    "   }else{  \n" +
                    "       gl_FragColor =vec4(mix(base.rgb, overlay.rgb, overlay.a*transPercent), base.a);\n" +
                    "   }  \n";
        }
        return body;
    }
}
