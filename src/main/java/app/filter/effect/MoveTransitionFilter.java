/*
 * Single-image transition that fades the input toward bgColor as transPercent rises.
 * buildShaderBody supplies the main body; with flagMove the image is first scaled about its center
 * and shifted, and pixels that fall outside show bgColor.
 */
package app.filter.effect;

public class MoveTransitionFilter extends BaseTransitionFilter {

    public static String buildShaderBody(boolean flagMove){
        String body = "";
        if(flagMove){
            body += "" +
                    "       pt1.x = ((mscale - 1.0)*0.5 + pt1.x)/mscale + moveXY.x;" +
                    "       pt1.y = ((mscale - 1.0)*0.5 + pt1.y)/mscale + moveXY.y;" +
                    "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                    "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                    "       }else{" +
                    "           lowp vec4 base = texture2D(inputImageTexture, pt1);\n" +
                    "           gl_FragColor = vec4(mix(base.rgb,bgColor.rgb,transPercent),1.0);" +
                    "       }";
        }else{
            body += "" +
                    "   lowp vec4 base = texture2D(inputImageTexture, pt1);\n" +
                    "   gl_FragColor = vec4(mix(base.rgb,bgColor.rgb,transPercent),1.0); ";
        }
        return  body;
    }

    /**
     * Passes a null fragment shader to the base. Being protected, it can only be called from
     * subclasses or this package.
     */
    protected MoveTransitionFilter() {
        super(null);
    }

}
