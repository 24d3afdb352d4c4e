/*
 * Composites one frame of a 4x4 sprite atlas from the second input texture over the first input.
 * The first input is placed at leftTopPoint and scaled by mscale.x, and bgColor fills wherever it
 * does not reach. The frame is scaled about the center by mscale.y and chosen by procIndex the
 * same way as in SpriteBackgroundFilter; outside its square the overlay is fully transparent.
 * overlayType decides whether the overlay's alpha or its red channel is the blend weight, and the
 * output keeps the base alpha. Setters store their values so onInitialized can replay them once
 * onInit has found the uniform locations.
 */
package app.filter.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

public class SpriteOverlayFilter extends GPUFilter {

    private int procIndexHandle = -1;
    private float procIndex=0 ;
    private int mscaleHandle;
    private int leftTopPointHandle;
    private int bgColorHandle;
    private int overlayTypeHandle;

    private float scaleX = 1;
    private float scaleY = 1;
    private PointF leftTopPoint = new PointF(0,0);
    private int bgColor=0xff000000;
    private int overlayType=0;  //0 use alpha, 1 use red

    /**
     * sx becomes the base image's placement scale and sy the overlay's centered scale. The shader
     * uses sx for both axes of the base image. Example: leftTopPoint (0.1, 0.1) with sx 0.8 maps
     * output 0.1..0.9 onto the whole base image.
     */
    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
        setFloatVec2(mscaleHandle, new float[]{sx,sy});
    }

    public void setBgColor(int color) {
        bgColor = color;
        setFloatVec3(bgColorHandle, new float[]{
                (bgColor >> 16 & 0xFF) / 255.0f,
                (bgColor >> 8 & 0xFF) / 255.0f,
                (bgColor & 0xFF) / 255.0f});
    }
    /**
     * Output coordinate where base-image coordinate (0, 0) lands. The reference is stored and
     * replayed in onInitialized.
     */
    public void setLeftTopPoint(PointF point) {
        leftTopPoint = point;
        setFloatVec2(leftTopPointHandle, new float[]{point.x, point.y});
    }
    /**
     * Sent as a float. The shader tests overlayType > 0.5, so 0 or any negative type blends by
     * overlay alpha, and 1 or more blends by the overlay's red channel.
     */
    public void setOverlayType(int type) {
        overlayType = type;
        setFloat(overlayTypeHandle, overlayType*1.0f);
    }

    // frame index in the 4x4 overlay atlas, clamped to 0..15
    public void setProcIndex(float procIndex) {
        // Example: -2 becomes 0 and 20 becomes 15. Values in between, fractions included, pass
        // through unchanged.
        if(procIndex<0)procIndex=0;
        this.procIndex = (procIndex>15)?15:procIndex;
        setFloat(procIndexHandle, this.procIndex);
    }

    /**
     * Outside the overlay's square the overlay is (0, 0, 0, 0), so with either blend weight the
     * mix leaves the base color unchanged there.
     */
    public SpriteOverlayFilter() {
        super(
                "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "uniform mediump vec2 mscale;\n"+
                        "uniform mediump vec2 leftTopPoint;\n"+
                        "uniform lowp vec3 bgColor;\n"+
                        "uniform highp float overlayType;\n"+
                        "uniform mediump float procIndex;"+
                        "void main()\n" +
                        "{\n" +
                        "   highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                        "   pt1.x = (pt1.x - leftTopPoint.x)/mscale.x;" +
                        "   pt1.y = (pt1.y - leftTopPoint.y)/mscale.x;" +
                        "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                        "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                        "       base = texture2D(inputImageTexture, pt1);\n" +
                        "   }" +

                        "   mediump float x = ((mscale.y - 1.0)*0.5 + textureCoordinate2.x)/mscale.y; " +
                        "   mediump float y = ((mscale.y - 1.0)*0.5 + textureCoordinate2.y)/mscale.y; " +
                        "   lowp vec4 overlay = vec4(0.0, 0.0, 0.0, 0.0);" +
                        "   if(x>=0.0 && x<=1.0 && y>=0.0 && y<=1.0){" +
                        "       highp float t = step(3.5,procIndex) + step(7.5,procIndex) + step(11.5,procIndex);" +
                        "       y = y*0.25 + t*0.25;" +
                        "       t = t * 4.0; " +
                        "       x = x*0.25 + step(0.5+t,procIndex)*0.25 + step(1.5+t,procIndex)*0.25 + step(2.5+t,procIndex)*0.25;" +
                        "       overlay = texture2D(inputImageTexture2, vec2(x,y));\n" +
                        "   } " +
                        "   if(overlayType>0.5){" +
                        "       gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.r), base.a);" +
                        "   }else{" +
                        "       gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a), base.a);" +
                        "   }" +
                        "}"
        );
    }

    @Override
    public void onInit() {
        super.onInit();
        procIndexHandle = GLES20.glGetUniformLocation(getProgram(), "procIndex");
        mscaleHandle = GLES20.glGetUniformLocation(getProgram(), "mscale");
        leftTopPointHandle = GLES20.glGetUniformLocation(getProgram(), "leftTopPoint");
        bgColorHandle = GLES20.glGetUniformLocation(getProgram(), "bgColor");
        overlayTypeHandle = GLES20.glGetUniformLocation(getProgram(), "overlayType");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProcIndex(procIndex);
        setScale(scaleX,scaleY);
        setLeftTopPoint(leftTopPoint);
        setBgColor(bgColor);
        setOverlayType(overlayType);
    }

}
