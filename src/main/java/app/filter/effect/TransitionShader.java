/*
 * Assembles GLSL fragment shader text for two-input transitions in which a first image (base)
 * gives way to a second (overlay) as the uniform transPercent runs from 0 to 1.
 * buildTransitionShader returns sampling statements that fill base and overlay, followed by a body
 * chosen by an integer type: quadrant sweeps, edge and corner fans, squares, diamonds, wedges,
 * circles or ellipses. Each body writes gl_FragColor from a shape measured in textureCoordinate2,
 * not in the transformed pt1 and pt2, so the shape stays fixed on screen while any scale or move
 * changes only what is sampled. createTransition takes the plain-head output, cuts PLAIN_HEAD off
 * its front and puts TRANSITION_HEADER in its place, which declares the uniforms and opens main().
 * It then closes main() with a brace and hands the finished source to the BaseTransitionFilter
 * constructor.
 */
package app.filter.effect;

// Builds the GLSL fragment shader source for a transition: a head that samples both inputs
// (scaled and moved when requested), then a body chosen by the transition type.
public class TransitionShader extends BaseTransitionFilter {

    /**
     * Takes complete fragment shader source, such as the text createTransition assembles, and
     * passes it unchanged to BaseTransitionFilter.
     */
    public TransitionShader(String fragmentShader) {
        super(fragmentShader);
    }

    /**
     * transNum picks the body exactly as in buildTransitionShader, so a number outside 1 to 62
     * yields the type 1 sweep rather than an error.
     */
    public static TransitionShader createTransition(int transNum){
        // The false branch of buildTransitionShader starts with exactly the PLAIN_HEAD text,
        // because currentHead is empty, so cutting PLAIN_HEAD.length() characters leaves only the
        // body; if either string changes without the other, the cut lands in the middle of a
        // statement.
        String body = buildTransitionShader(transNum, false).substring(PLAIN_HEAD.length());
        // TRANSITION_HEADER opens main() and declares pt1, pt2, base and overlay, which the body
        // reads; no body closes main(), so the trailing brace is required for the shader to
        // compile.
        return new TransitionShader(TRANSITION_HEADER + body + "}");
    }

    /**
     * Declarations and the start of main() for createTransition: base is the first input moved by
     * moveXY and scaled by mscale; overlay is the second input moved and scaled from the start to
     * the end values of moveXY2 and mscale2 by transPercent; outside the unit square both show
     * bgColor.
     */
    private static final String TRANSITION_HEADER =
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
            "   }";

    /** The plain sampling head of buildTransitionShader(type, false), which the header replaces. */
    private static final String PLAIN_HEAD =
            "   lowp vec4 base = texture2D(inputImageTexture, pt1);\n   lowp vec4 overlay = texture2D(inputImageTexture2, pt2);\n";

    /**
     * Returns only a fragment of GLSL statements, not a full shader: the caller must wrap it in a
     * main() that declares pt1, pt2, textureCoordinate2, transPercent, bgColor, inputImageTexture
     * and inputImageTexture2, plus mscale, mscale2, moveXY and moveXY2 when appTransform is true.
     * The head must come first because every body reads base and overlay. transitionType selects
     * the body; any value outside 1 to 62 gets the type 1 body.
     */
    public static String buildTransitionShader(int transitionType, boolean appTransform) {
        String str;
        // currentHead is set to an empty string in both branches, so str begins with the sampling
        // statements themselves, and createTransition relies on that when it strips the head by
        // length.
        String currentHead;
        // With appTransform, each input is zoomed about its centre and shifted before sampling, and
        // texels that land outside the unit square show bgColor at full alpha instead of the edge
        // of the texture. Example: mscale 2.0, no move, pt1.x 0.0 maps to (0.5 + 0.0) / 2.0 = 0.25
        // and pt1.x 1.0 maps to 0.75, so only the middle half of the image is shown, twice as
        // large.
        if (appTransform) {
            currentHead = "";
            // The second input is not interpolated by transPercent here: only mscale2.x and
            // moveXY2.x and .y are used, unlike TRANSITION_HEADER; base and overlay are still
            // declared so every body can read them.
            str = currentHead +    "   pt1.x = ((mscale - 1.0)*0.5 + pt1.x)/mscale + moveXY.x;" +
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
                    "   }";
        } else {
            // Without appTransform both inputs are sampled at pt1 and pt2 as given, with no bgColor
            // fill.
            currentHead = "";
            // This text must stay character for character equal to PLAIN_HEAD, since
            // createTransition removes it by length from this result.
            str = currentHead + "   lowp vec4 base = texture2D(inputImageTexture, pt1);\n   lowp vec4 overlay = texture2D(inputImageTexture2, pt2);\n";
        }
        // Types 1 to 34 ease progress as s = 1 - (1 - transPercent)², which moves fast at first
        // and slows toward the end: transPercent 0.5 gives s = 0.75.
        if (transitionType == 1) {
            // Sweeps overlay around the centre (0.5, 0.5) in four phases of a quarter of s each:
            // quadrants already passed show overlay, and in the active quadrant a pixel turns
            // overlay once its atan angle from that quadrant's starting axis falls below (s -
            // phase start) × 2π. The order is x ≥ 0.5 with y < 0.5, then x > 0.5 with y ≥ 0.5,
            // then x < 0.5 with y > 0.5, and finally x < 0.5 with y < 0.5. Example: s 0.3 fills
            // the first quadrant and has swept 0.05 × 2π ≈ 0.31 rad into the second.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(s<0.25){   if(textureCoordinate2.x<0.5 || textureCoordinate2.y>=0.5){       gl_FragColor = base;   }else{       highp float angle = atan((textureCoordinate2.x - 0.5)/(0.5 -textureCoordinate2.y));       if(angle < s*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else if(s<0.5){   if(textureCoordinate2.x<=0.5){       gl_FragColor = base;   }else if(textureCoordinate2.y<0.5){       gl_FragColor = overlay;   }else{       highp float angle = atan((textureCoordinate2.y - 0.5)/(textureCoordinate2.x - 0.5));       if(angle < (s-0.25)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else if(s<0.75){   if(textureCoordinate2.x<=0.5 && textureCoordinate2.y<=0.5){       gl_FragColor = base;   }else if(textureCoordinate2.x>=0.5){       gl_FragColor = overlay;   }else {       highp float angle = atan((0.5 - textureCoordinate2.x)/(textureCoordinate2.y - 0.5));       if(angle < (s-0.5)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else{   if(textureCoordinate2.x>=0.5 || textureCoordinate2.y>=0.5){       gl_FragColor = overlay;   }else{       highp float angle = atan((0.5-textureCoordinate2.y)/(0.5 - textureCoordinate2.x));       if(angle < (s-0.75)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}";
        } else if (transitionType == 2) {
            // Runs the same four-phase sweep in the other direction: it starts in x < 0.5 with y <
            // 0.5, measuring from the x = 0.5 axis, then moves to x < 0.5 with y > 0.5, then x >
            // 0.5 with y > 0.5, and ends in x > 0.5 with y < 0.5.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(s<0.25){   if(textureCoordinate2.x>=0.5 || textureCoordinate2.y>=0.5){       gl_FragColor = base;   }else{       highp float angle = atan((0.5-textureCoordinate2.x)/(0.5 - textureCoordinate2.y));       if(angle < s*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else if(s<0.5){   if(textureCoordinate2.x<=0.5 && textureCoordinate2.y<=0.5){       gl_FragColor = overlay;   }else if(textureCoordinate2.x>=0.5){       gl_FragColor = base;   }else {       highp float angle = atan((textureCoordinate2.y - 0.5)/(0.5 - textureCoordinate2.x));       if(angle < (s-0.25)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else if(s<0.75){   if(textureCoordinate2.x<=0.5){       gl_FragColor = overlay;   }else if(textureCoordinate2.y<=0.5){       gl_FragColor = base;   }else{       highp float angle = atan((textureCoordinate2.x - 0.5)/(textureCoordinate2.y - 0.5));       if(angle < (s-0.5)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else{   if(textureCoordinate2.x<=0.5 || textureCoordinate2.y>=0.5){       gl_FragColor = overlay;   }else{       highp float angle = atan((0.5 -textureCoordinate2.y)/(textureCoordinate2.x - 0.5));       if(angle < (s-0.75)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}";
        } else if (transitionType == 3) {
            // Pivots at (0, 0.5): the angle is atan(|y - 0.5| / x), so overlay is a wedge around
            // the line y = 0.5 whose half-angle s × π/2 opens out to the left edge. Example: at s
            // 0.5 the overlay is every pixel with |y - 0.5| < x. The x > 0 test avoids dividing by
            // zero, and the column x = 0 stays base until s reaches 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){highp float angle = 0.0;if(textureCoordinate2.y<=0.5){angle = atan((0.5 -textureCoordinate2.y)/textureCoordinate2.x);}else{angle = atan((textureCoordinate2.y-0.5)/textureCoordinate2.x);}if(angle < s*0.5*3.141592654){gl_FragColor = overlay;}else{gl_FragColor = base;}}else{if(s<1.0){gl_FragColor = base;}else{gl_FragColor = overlay;}}";
        } else if (transitionType == 4) {
            // Uses the same opening wedge pivoted at (1, 0.5), with 1 - x as the distance from the
            // pivot; the x < 1 test keeps that denominator above zero.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x<1.0){highp float angle = 0.0;if(textureCoordinate2.y<=0.5){angle = atan((0.5 -textureCoordinate2.y)/(1.0-textureCoordinate2.x));}else{angle = atan((textureCoordinate2.y-0.5)/(1.0-textureCoordinate2.x));}if(angle < s*0.5*3.141592654){gl_FragColor = overlay;}else{gl_FragColor = base;}}else{if(s<1.0){gl_FragColor = overlay;}else{gl_FragColor = base;}}";
        } else if (transitionType == 5) {
            // Uses the same wedge pivoted at (0.5, 0): the angle is atan(|x - 0.5| / y), so
            // overlay opens around the vertical line x = 0.5, and the y > 0 test keeps the
            // denominator non-zero.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y>0.0){highp float angle = 0.0;if(textureCoordinate2.x<=0.5){angle = atan((0.5 -textureCoordinate2.x)/textureCoordinate2.y);}else{angle = atan((textureCoordinate2.x-0.5)/textureCoordinate2.y);}if(angle < s*0.5*3.141592654){gl_FragColor = overlay;}else{gl_FragColor = base;}}else{if(s<1.0){gl_FragColor = overlay;}else{gl_FragColor = base;}}";
        } else if (transitionType == 6) {
            // Uses the same vertical wedge pivoted at (0.5, 1), with 1 - y as the distance from
            // the pivot.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y>0.0){highp float angle = 0.0;if(textureCoordinate2.x<=0.5){angle = atan((0.5 -textureCoordinate2.x)/(1.0-textureCoordinate2.y));}else{angle = atan((textureCoordinate2.x-0.5)/(1.0-textureCoordinate2.y));}if(angle < s*0.5*3.141592654){gl_FragColor = overlay;}else{gl_FragColor = base;}}else{if(s<1.0){gl_FragColor = overlay;}else{gl_FragColor = base;}}";
        } else if (transitionType == 7) {
            // Pivots at (0, 0.5), but atan(x / |0.5 - y|) measures from the left edge, so overlay
            // starts as slivers along x = 0 above and below the pivot and closes in on the line y
            // = 0.5. Example: at s 0.5 overlay covers x < |0.5 - y|. The row y = 0.5 is excluded
            // to avoid a zero denominator and stays base until s reaches 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y<0.5 || textureCoordinate2.y>0.5){   highp float angle = 0.0;   if(textureCoordinate2.y<=0.5){      angle = atan(textureCoordinate2.x/(0.5-textureCoordinate2.y));   }else{       angle = atan(textureCoordinate2.x/(textureCoordinate2.y-0.5));   }   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 8) {
            // Mirrors type 7 at the pivot (1, 0.5): the angle is measured from the right edge
            // using 1 - x.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y<0.5 || textureCoordinate2.y>0.5){   highp float angle = 0.0;   if(textureCoordinate2.y<=0.5){      angle = atan((1.0-textureCoordinate2.x)/(0.5-textureCoordinate2.y));   }else{       angle = atan((1.0-textureCoordinate2.x)/(textureCoordinate2.y-0.5));   }   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 9) {
            // Pivots at (0.5, 0) with atan(y / |0.5 - x|) measured from the edge y = 0, so overlay
            // closes in on the line x = 0.5; that column stays base until s reaches 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x<0.5 || textureCoordinate2.x>0.5){   highp float angle = 0.0;   if(textureCoordinate2.x<=0.5){      angle = atan(textureCoordinate2.y/(0.5-textureCoordinate2.x));   }else{       angle = atan(textureCoordinate2.y/(textureCoordinate2.x-0.5));   }   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 10) {
            // Mirrors type 9 at the pivot (0.5, 1), measuring from the edge y = 1 through 1 - y.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x<0.5 || textureCoordinate2.x>0.5){   highp float angle = 0.0;   if(textureCoordinate2.x<=0.5){      angle = atan((1.0 -textureCoordinate2.y)/(0.5-textureCoordinate2.x));   }else{       angle = atan((1.0-textureCoordinate2.y)/(textureCoordinate2.x-0.5));   }   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 11) {
            // Draws a single fan from the corner (0, 0): the angle atan(y / x) is measured from
            // the edge y = 0, and pixels below s × π/2 show overlay, so at s 0.5 the overlay
            // covers y < x. The column x = 0 is excluded from the division and stays base until s
            // reaches 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = atan(textureCoordinate2.y/textureCoordinate2.x);   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 12) {
            // Draws a fan from the corner (0, 0) measured from the edge x = 0 through atan(x / y);
            // the row y = 0 stays base until s reaches 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y>0.0){   highp float angle = atan(textureCoordinate2.x/textureCoordinate2.y);   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 13) {
            // Draws a fan from the corner (0, 1) measured from the edge x = 0 through atan(x / (1
            // - y)); the y < 1 test guards that denominator.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y<1.0){   highp float angle = atan(textureCoordinate2.x/(1.0-textureCoordinate2.y));   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 14) {
            // Draws a fan from the corner (0, 1) measured from the edge y = 1 through atan((1 - y)
            // / x); the x > 0 test guards the division.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = atan((1.0-textureCoordinate2.y)/textureCoordinate2.x);   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 15) {
            // Draws a fan from the corner (1, 1) measured from the edge y = 1 through atan((1 - y)
            // / (1 - x)); the x < 1 test guards the division.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x<1.0){   highp float angle = atan((1.0-textureCoordinate2.y)/(1.0-textureCoordinate2.x));   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 16) {
            // Draws a fan from the corner (1, 1) measured from the edge x = 1 through atan((1 - x)
            // / (1 - y)); the y < 1 test guards the division.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y<1.0){   highp float angle = atan((1.0-textureCoordinate2.x)/(1.0-textureCoordinate2.y));   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 17) {
            // Draws a fan from the corner (1, 0) measured from the edge x = 1 through atan((1 - x)
            // / y); the y > 0 test guards the division.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.y>0.0){   highp float angle = atan((1.0-textureCoordinate2.x)/textureCoordinate2.y);   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 18) {
            // Draws a fan from the corner (1, 0) measured from the edge y = 0 through atan(y / (1
            // - x)); the x < 1 test guards the division.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x<1.0){   highp float angle = atan(textureCoordinate2.y/(1.0-textureCoordinate2.x));   if(angle < s*0.5*3.141592654){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}";
        } else if (transitionType == 19) {
            // This wedge is driven by transPercent directly, not by s: at the corner (0, 0),
            // overlay lies between angle1 = π/4 - π/4·t and angle2 = π/4 + π/4·t, opening both
            // ways from the diagonal. Example: t 0.5 gives π/8 to 3π/8, and t 1 gives 0 to π/2,
            // the whole quadrant. The variable angle first holds π/2 for those bounds before it is
            // reused for the pixel's own angle.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = 0.5*angle - angle*transPercent*0.5;   highp float angle2 = 0.5*angle + angle*transPercent*0.5;   angle = atan(textureCoordinate2.y / textureCoordinate2.x);   if(angle>=angle1 && angle<=angle2){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 20) {
            // Uses the same diagonal wedge at the corner (0, 1), where the pixel angle atan(x / (1
            // - y)) is measured from the edge x = 0.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = 0.5*angle - angle*transPercent*0.5;   highp float angle2 = 0.5*angle + angle*transPercent*0.5;   angle = atan(textureCoordinate2.x / (1.0 - textureCoordinate2.y));   if(angle>=angle1 && angle<=angle2){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 21) {
            // Uses the same diagonal wedge at the corner (1, 1), where the pixel angle is atan((1
            // - y) / (1 - x)).
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = 0.5*angle - angle*transPercent*0.5;   highp float angle2 = 0.5*angle + angle*transPercent*0.5;   angle = atan((1.0-textureCoordinate2.y) / (1.0 - textureCoordinate2.x));   if(angle>=angle1 && angle<=angle2){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 22) {
            // Uses the same diagonal wedge at the corner (1, 0), where the pixel angle atan((1 -
            // x) / y) is measured from the edge x = 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = 0.5*angle - angle*transPercent*0.5;   highp float angle2 = 0.5*angle + angle*transPercent*0.5;   angle = atan((1.0-textureCoordinate2.x) / textureCoordinate2.y);   if(angle>=angle1 && angle<=angle2){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 23) {
            // Reverses the wedge: base shows in the band from π/4·t to π/2 - π/4·t, which narrows
            // toward the diagonal, and overlay shows outside it. Example: t 0.5 keeps base between
            // π/8 and 3π/8, and at t 1 the band collapses to the single angle π/4.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = angle*transPercent*0.5;   highp float angle2 = angle - angle*transPercent*0.5;   angle = atan(textureCoordinate2.y / textureCoordinate2.x);   if(angle>=angle1 && angle<=angle2){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 24) {
            // Uses the same narrowing base band at the corner (0, 1), with the pixel angle atan(x
            // / (1 - y)).
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = angle*transPercent*0.5;   highp float angle2 = angle - angle*transPercent*0.5;   angle = atan(textureCoordinate2.x / (1.0 - textureCoordinate2.y));   if(angle>=angle1 && angle<=angle2){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 25) {
            // Uses the same narrowing base band at the corner (1, 1), with the pixel angle atan((1
            // - y) / (1 - x)).
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = angle*transPercent*0.5;   highp float angle2 = angle - angle*transPercent*0.5;   angle = atan((1.0-textureCoordinate2.y) / (1.0 - textureCoordinate2.x));   if(angle>=angle1 && angle<=angle2){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 26) {
            // Uses the same narrowing base band at the corner (1, 0), with the pixel angle atan((1
            // - x) / y).
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>0.0){   highp float angle = 0.5*3.141592654;   highp float angle1 = angle*transPercent*0.5;   highp float angle2 = angle - angle*transPercent*0.5;   angle = atan((1.0-textureCoordinate2.x) / textureCoordinate2.y);   if(angle>=angle1 && angle<=angle2){       gl_FragColor = base;   }else{       gl_FragColor = overlay;   }}else{   if(s<1.0){       gl_FragColor = overlay;   }else{       gl_FragColor = base;   }}";
        } else if (transitionType == 27) {
            // Overlay fills a square centred on (0.5, 0.5) with half-side s/2, which grows to the
            // frame size at s = 1. Example: s 0.5 gives overlay for x and y strictly between 0.25
            // and 0.75.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>(0.5-s*0.5) && textureCoordinate2.x<(0.5+0.5*s) && textureCoordinate2.y>(0.5-s*0.5) && textureCoordinate2.y<(0.5+0.5*s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 28) {
            // Base fills a square inset by s/2 from every edge, and overlay fills the growing
            // border around it. Example: s 0.5 leaves base strictly between 0.25 and 0.75 on both
            // axes.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(textureCoordinate2.x>s*0.5 && textureCoordinate2.x<(1.0-0.5*s) && textureCoordinate2.y>s*0.5 && textureCoordinate2.y<(1.0-0.5*s)){   gl_FragColor = base;}else{   gl_FragColor = overlay;}";
        } else if (transitionType == 29) {
            // step(edge, v) is 1 when v ≥ edge, so t counts how many of four half-planes hold: x +
            // y ≥ 1 - s, x + y ≤ 1 + s, y ≥ x - s and y ≤ x + s. A value of t > 3.5 means all four
            // hold, that is |x + y - 1| ≤ s and |y - x| ≤ s, a diamond around the centre that
            // reaches the corners at s = 1. Example: at s 0.5, (0.5, 0.9) gives 0.4 and 0.4, so
            // overlay, while (0.9, 0.9) gives x + y - 1 = 0.8, so base.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;highp float ny = 1.0 - s - textureCoordinate2.x; highp float  t = step(ny,textureCoordinate2.y);ny = 1.0 + s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);ny = textureCoordinate2.x - s; t = t + step(ny,textureCoordinate2.y);ny = s + textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);if(t>3.5){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 30) {
            // Runs the same four counted tests with bound 1 - s, so base fills the diamond |x + y
            // - 1| ≤ 1 - s, |y - x| ≤ 1 - s, which shrinks from covering the whole frame at s 0,
            // and overlay fills the rest.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;highp float ny = s - textureCoordinate2.x; highp float t = step(ny,textureCoordinate2.y);ny = 2.0 - s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);ny = s - 1.0 + textureCoordinate2.x; t = t + step(ny,textureCoordinate2.y);ny = 1.0 - s + textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);if(t>3.5){   gl_FragColor = base;}else{   gl_FragColor = overlay;}";
        } else if (transitionType == 31) {
            // Two half-planes, y ≥ x + 0.5 - 1.5s and y ≤ 0.5 + 1.5s - x, meet at the apex (1.5s,
            // 0.5), so overlay is a triangle pushing in from the middle of the left edge. The apex
            // passes x = 1 at s ≈ 0.67, but the right-hand corners join only at s = 1, where the
            // tests become y ≥ x - 1 and y ≤ 2 - x.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;highp float ny = textureCoordinate2.x + 0.5 - 1.5*s; highp float t = step(ny,textureCoordinate2.y);ny = 0.5 + 1.5*s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);if(t>1.5){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 32) {
            // Uses the same pair of tests mirrored so the apex sits at (1 - 1.5s, 0.5), and
            // overlay enters from the middle of the right edge.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;highp float ny = 1.5 - 1.5*s - textureCoordinate2.x; highp float t = step(ny,textureCoordinate2.y);ny = -0.5 + 1.5*s + textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);if(t>1.5){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 33) {
            // Two ≤ tests put the apex at (0.5, 1.5s), with overlay below both lines, so the
            // triangle enters from the edge y = 0.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;highp float ny = -0.5 + 1.5*s + textureCoordinate2.x; highp float t = step(textureCoordinate2.y,ny);ny = 0.5 + 1.5*s - textureCoordinate2.x; t = t + step(textureCoordinate2.y,ny);if(t>1.5){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 34) {
            // Two ≥ tests put the apex at (0.5, 1 - 1.5s), with overlay above both lines, so the
            // triangle enters from the edge y = 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;highp float ny = 1.5 - 1.5*s - textureCoordinate2.x; highp float t = step(ny,textureCoordinate2.y);ny = 0.5 - 1.5*s + textureCoordinate2.x; t = t + step(ny,textureCoordinate2.y);if(t>1.5){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 35) {
            // Types 35 to 62 ease with transPercent - 0.1·transPercent², which ends at 0.9, so
            // dividing by 0.9 maps transPercent 1 to s = 1, and 0.5 gives 0.475 / 0.9 ≈ 0.528.
            // Here overlay fills a circle of radius s around the centre, and the corners lie √0.5
            // ≈ 0.707 away, which s passes near transPercent 0.68.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 36) {
            // Overlay shows where the distance from the centre exceeds 1 - s, a ring closing
            // inward from the corners; at s = 1 only the exact centre fails ds > 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 37) {
            // Multiplying by 1.5713485 gives s ≈ 0.9 × 1.5713485 ≈ 1.4142 at transPercent 1, the
            // corner-to-corner distance, so the circle growing from (0, 0) just reaches (1, 1).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(0.0,0.0));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 38) {
            // Overlay shows where the distance from (0, 0) exceeds 1 - s, starting around the far
            // corner (1, 1) and spreading back toward (0, 0). Once s passes 1, near transPercent
            // 0.68, the threshold is negative and every pixel is overlay.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(0.0,0.0));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 39) {
            // Uses the same scaled circle, growing from the corner (0, 1) to the opposite corner.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(0.0,1.0));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 40) {
            // Uses the same ring form about (0, 1), so overlay starts near (1, 0) and spreads
            // toward (0, 1).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(0.0,1.0));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 41) {
            // Uses the same scaled circle, growing from the corner (1, 1).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(1.0,1.0));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 42) {
            // Uses the same ring form about (1, 1), so overlay starts near (0, 0).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(1.0,1.0));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 43) {
            // Uses the same scaled circle, growing from the corner (1, 0).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(1.0,0.0));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 44) {
            // Uses the same ring form about (1, 0), so overlay starts near (0, 1).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.5713485;highp float ds = distance(textureCoordinate2,vec2(1.0,0.0));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 45) {
            // Multiplying by 1.24226 gives s ≈ 0.9 × 1.24226 ≈ 1.118 at transPercent 1, which
            // equals √1.25, the distance from an edge midpoint to the two far corners; the circle
            // grows from (0, 0.5).
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(0.0,0.5));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 46) {
            // Uses the ring form about (0, 0.5): overlay starts around the far corners (1, 0) and
            // (1, 1), and the threshold 1 - s turns negative once s exceeds 1.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(0.0,0.5));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 47) {
            // Uses the midpoint circle growing from (1, 0.5) toward the corners at x = 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(1.0,0.5));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 48) {
            // Uses the ring form about (1, 0.5), with overlay starting near the corners at x = 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(1.0,0.5));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 49) {
            // Uses the midpoint circle growing from (0.5, 0) toward the corners at y = 1.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(0.5,0.0));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 50) {
            // Uses the ring form about (0.5, 0), with overlay starting near the corners at y = 1.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(0.5,0.0));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 51) {
            // Uses the midpoint circle growing from (0.5, 1) toward the corners at y = 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(0.5,1.0));if(ds < s){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 52) {
            // Uses the ring form about (0.5, 1), with overlay starting near the corners at y = 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s * 1.24226;highp float ds = distance(textureCoordinate2,vec2(0.5,1.0));if(ds > (1.0 - s)){   gl_FragColor = overlay;}else{   gl_FragColor = base;}";
        } else if (transitionType == 53) {
            // Overlay fills the ellipse around the centre with horizontal semi-axis a = s and
            // vertical semi-axis b = s/2, and tmp ≤ 1 means inside. The a > 0 test covers
            // transPercent 0, where s = 0 would divide by zero, and shows base. Example: at s 0.5,
            // the point (0.9, 0.5) gives tmp = 0.16 / 0.25 = 0.64, so overlay.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;     highp float x = textureCoordinate2.x;\n     highp float y = textureCoordinate2.y;\n     highp float b = s/2.0;\n     highp float a = b*2.0;  \n     if(a>0.0){        highp float nx = (x - 0.5);\n        highp float ny = (y - 0.5);\n        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);        highp float distanceFromCenter = tmp - 1.0;\n        if(distanceFromCenter>0.0){   gl_FragColor = base;        }else{   gl_FragColor = overlay;        }     }else{   gl_FragColor = base;     }";
        } else if (transitionType == 54) {
            // Base fills a shrinking wide ellipse with b = (1 - s)/2 and a = 2b, and overlay fills
            // the outside; at s = 1, a is 0 and the else branch makes every pixel overlay.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;     highp float b = (1.0 - s)/2.0;\n     highp float a = b*2.0;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float distanceFromCenter = nx*nx/(a*a)+ny*ny/(b*b) - 1.0;        if(distanceFromCenter>0.0){            gl_FragColor = overlay;        }else{            gl_FragColor = base;        }     }else{         gl_FragColor = overlay;     }";
        } else if (transitionType == 55) {
            // Overlay fills an ellipse twice as tall as wide, with horizontal semi-axis a = s/2
            // and vertical semi-axis b = s; the a > 0 test again handles s = 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;     highp float a = s/2.0;\n     highp float b = s;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float distanceFromCenter = nx*nx/(a*a)+ny*ny/(b*b) - 1.0;        if(distanceFromCenter>0.0){            gl_FragColor = base;        }else{            gl_FragColor = overlay;        }     }else{         gl_FragColor = base;     }";
        } else if (transitionType == 56) {
            // Base fills a shrinking tall ellipse with a = (1 - s)/2 and b = 2a, and overlay takes
            // over completely once a reaches 0.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;     highp float a = (1.0 - s)/2.0;\n     highp float b = a*2.0;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float distanceFromCenter = nx*nx/(a*a)+ny*ny/(b*b) - 1.0;        if(distanceFromCenter>0.0){            gl_FragColor = overlay;        }else{            gl_FragColor = base;        }     }else{         gl_FragColor = overlay;     }";
        } else if (transitionType == 57) {
            // The extra factor 1.5 lets s reach 1.5, and the ellipse is wide, with a = s and b =
            // s/2. Inside it, smoothstep(0.2, 1.0, tmp) blends from pure overlay at tmp ≤ 0.2 to
            // pure base at the rim, giving a soft edge. Example: tmp 0.6 gives smoothstep 0.5, an
            // even mix.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9 * 1.5;     highp float b = s/2.0;\n     highp float a = b*2.0;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);        highp float distanceFromCenter = tmp - 1.0;\n        if(distanceFromCenter>0.0){            gl_FragColor = base;        }else{            gl_FragColor = mix(overlay, base, smoothstep(0.2, 1.0, tmp));\n        }     }else{         gl_FragColor = base;\n     }";
        } else if (transitionType == 58) {
            // Here s reaches 1.2, and base fills the wide ellipse b = (1 - s)/2, fading to overlay
            // at the rim through mix(base, overlay, …). Once s ≥ 1, near transPercent 0.82, a ≤ 0
            // and every pixel is overlay.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9 * 1.2;     highp float b = (1.0-s)/2.0;\n     highp float a = b*2.0;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);        highp float distanceFromCenter = tmp - 1.0;\n        if(distanceFromCenter>0.0){            gl_FragColor = overlay;        }else{            gl_FragColor = mix(base, overlay, smoothstep(0.2, 1.0, tmp));\n        }     }else{         gl_FragColor = overlay;\n     }";
        } else if (transitionType == 59) {
            // Draws a tall ellipse with a = s/2 and b = s and the same soft overlay-to-base rim as
            // type 57, with s up to 1.5.
            str = str + "     highp float s = transPercent - 0.1*transPercent*transPercent;     s = s / 0.9 * 1.5;     highp float a = s/2.0;\n     highp float b = a*2.0;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);        highp float distanceFromCenter = tmp - 1.0;\n        if(distanceFromCenter>0.0){             gl_FragColor = base;         }else{            gl_FragColor = mix(overlay, base, smoothstep(0.2, 1.0, tmp));\n        }     }else{        gl_FragColor = base;     }";
        } else if (transitionType == 60) {
            // Draws a shrinking tall ellipse with a = (1 - s)/2 and b = 2a and a soft
            // base-to-overlay rim; s runs to 1.2, so it turns fully overlay near transPercent
            // 0.82.
            str = str + "     highp float s = transPercent - 0.1*transPercent*transPercent;     s = s / 0.9 * 1.2;     highp float a = (1.0-s)/2.0;\n     highp float b = a*2.0;  \n     if(a>0.0){        highp float nx = (textureCoordinate2.x - 0.5);\n        highp float ny = (textureCoordinate2.y - 0.5);\n        highp float tmp = nx*nx/(a*a)+ny*ny/(b*b);        highp float distanceFromCenter = tmp - 1.0;\n        if(distanceFromCenter>0.0){            gl_FragColor = overlay;        }else{            gl_FragColor = mix(base, overlay, smoothstep(0.2, 1.0, tmp));\n        }     }else{        gl_FragColor = overlay;     }";
        } else if (transitionType == 61) {
            // Overlay fills a circle around the centre whose radius s reaches 1.5, fading to base
            // between 0.2s and s. Example: at s 1, ds 0.6 gives smoothstep 0.5. At transPercent 0,
            // s is 0, ds < s never holds, and the blend branch is not reached.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9 * 1.5;highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));if(ds < s){     gl_FragColor = mix(overlay, base, smoothstep(0.2*s, s, ds));\n}else{   gl_FragColor = base;}";
        } else if (transitionType == 62) {
            // The radius is flipped to 1 - s, so overlay fills everything outside a shrinking
            // circle, and inside it base fades into overlay from 0.2 of the radius outward.
            // Example: transPercent 0.5 gives a radius ≈ 0.472 with pure base within ≈ 0.094 of
            // the centre.
            str = str + "highp float s = transPercent - 0.1*transPercent*transPercent;s = s / 0.9;highp float ds = distance(textureCoordinate2,vec2(0.5,0.5));s = 1.0 -s;if(ds > s){   gl_FragColor = overlay;}else{     gl_FragColor = mix(base, overlay, smoothstep(0.2*s, s, ds));\n}";
        } else {
            // Unknown types fall back to the same clockwise sweep as type 1.
            str = str + "highp float s = 1.0-transPercent;s = 1.0 - s*s;if(s<0.25){   if(textureCoordinate2.x<0.5 || textureCoordinate2.y>=0.5){       gl_FragColor = base;   }else{       highp float angle = atan((textureCoordinate2.x - 0.5)/(0.5 -textureCoordinate2.y));       if(angle < s*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else if(s<0.5){   if(textureCoordinate2.x<=0.5){       gl_FragColor = base;   }else if(textureCoordinate2.y<0.5){       gl_FragColor = overlay;   }else{       highp float angle = atan((textureCoordinate2.y - 0.5)/(textureCoordinate2.x - 0.5));       if(angle < (s-0.25)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else if(s<0.75){   if(textureCoordinate2.x<=0.5 && textureCoordinate2.y<=0.5){       gl_FragColor = base;   }else if(textureCoordinate2.x>=0.5){       gl_FragColor = overlay;   }else {       highp float angle = atan((0.5 - textureCoordinate2.x)/(textureCoordinate2.y - 0.5));       if(angle < (s-0.5)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}else{   if(textureCoordinate2.x>=0.5 || textureCoordinate2.y>=0.5){       gl_FragColor = overlay;   }else{       highp float angle = atan((0.5-textureCoordinate2.y)/(0.5 - textureCoordinate2.x));       if(angle < (s-0.75)*2.0*3.141592654){           gl_FragColor = overlay;       }else{           gl_FragColor = base;       }   }}";
        }
        // The returned text never closes main(); callers add the closing brace, as
        // createTransition does.
        return str;
    }

}
