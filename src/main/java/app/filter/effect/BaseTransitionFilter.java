/*
 * Base for two-texture transition filters. It keeps CPU-side values for the shared uniforms
 * mscale, mscale2, moveXY, moveXY2, transPercent and bgColor, and each uniform setter both stores
 * its value and uploads it. onInit looks up the uniform locations in the compiled program, then
 * onInitialized replays every stored value, so values set before the program exists take effect
 * once it is ready. setTransPercent drives the animation. When random jitter is on, it also nudges
 * the offsets by at most 1/width on about one call in four.
 */
package app.filter.effect;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.util.Random;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

public abstract class BaseTransitionFilter extends GPUFilter {

    private int transPercentHandle;
    private float transPercent;

    private int mscaleHandle;
    private float scale;

    private int mscale2Handle;
    private PointF scale2;

    private int moveXYHandle;
    private PointF moveXY;

    private int moveXY2Handle;
    private PointF moveXY2;
    private PointF moveXY2Second;
    private int bgColor;
    private boolean randomJitter=false;
    public BaseTransitionFilter(String fraShader){
        super(fraShader);

        transPercent = 0;
        scale = 1;
        scale2 = new PointF(1,1);
        moveXY = new PointF(0,0);
        moveXY2 = new PointF(0,0);
        moveXY2Second = new PointF(0,0);
        bgColor=0xff000000;

    }

    /**
     * Static helpers that return the opening and closing of a GLSL main function, so a body from
     * buildShaderBody can be wrapped between them. Neither adds any declarations.
     */
    public static String mainHeader(){
        String mainShaderBody = "" +
                "void main() {" ;
        return  mainShaderBody;
    }

    public static String mainFooter(){
        return  "" +
                "}";
    }


    /**
     * mscale2 is uploaded as (s2, s2). DualTransitionFilter's shader interpolates from mscale2.x
     * to mscale2.y, so equal components keep the second texture's scale constant during the
     * transition.
     */
    public void setScale(float s, float s2) {
        scale = s;
        scale2 = new PointF(s2,s2);
        setFloat(mscaleHandle, scale);
        setFloatVec2(mscale2Handle, new float[]{s2,s2});
    }
    /**
     * Unlike setScale, the two components may differ. In DualTransitionFilter's shader this makes
     * the second texture's scale go from s2X at transPercent 0 to s2Y at 1.
     */
    public void setScaleXY(float s, float s2X, float s2Y) {
        scale = s;
        scale2 = new PointF(s2X,s2Y);
        setFloat(mscaleHandle, scale);
        setFloatVec2(mscale2Handle, new float[]{s2X,s2Y});
    }
    /**
     * Unpacks an ARGB int into an RGBA float vector in 0..1. For 0xff000000 the shifts give red,
     * green and blue 0, and alpha 255 / 255 = 1.0.
     */
    public void setBgColor(int color) {
        bgColor = color;
        setFloatVec4(bgColorHandle, new float[]{
                (bgColor >> 16 & 0xFF) / 255.0f,
                (bgColor >> 8 & 0xFF) / 255.0f,
                (bgColor & 0xFF) / 255.0f,
                (bgColor >>24 & 0xFF) / 255.0f,
        });
    }

    /**
     * Output size kept for the jitter step, which divides by width. It stays 0 until
     * onOutputSizeChanged runs.
     */
    int width = 0;
    int height = 0;
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        this.width = width;
        this.height = height;
    }

    Random random = new Random(System.currentTimeMillis());
    /**
     * moveXY2 is uploaded as (start, end) with both halves equal, so the second texture holds one
     * offset for the whole transition. moveXY2Second gets its own PointF built from xy2's
     * coordinates.
     */
    public void setMoveXY(PointF xy, PointF xy2) {
        moveXY = xy;
        moveXY2 = xy2;
        moveXY2Second = new PointF(xy2.x,xy2.y);
        setFloatVec2(moveXYHandle, new float[]{xy.x,xy.y});
        setFloatVec4(moveXY2Handle, new float[]{xy2.x,xy2.y,xy2.x,xy2.y});
    }

    // xy2 and xy2Second are the start and end offsets of the second texture
    public void setMoveXYPoints(PointF xy, PointF xy2, PointF xy2Second) {
        // The vec4 layout is (startX, startY, endX, endY), which the shader reads as r, g, b, a.
        moveXY = xy;
        moveXY2 = xy2;
        this.moveXY2Second = xy2Second;
        setFloatVec2(moveXYHandle, new float[]{xy.x,xy.y});
        setFloatVec4(moveXY2Handle, new float[]{xy2.x,xy2.y,xy2Second.x,xy2Second.y});
    }

    public void setTransPercent(float TransPercent) {

        this.transPercent = TransPercent;
        // The field is clamped to 0..1, and that field is what onInitialized later replays.
        if(this.transPercent <0){
            this.transPercent = 0;
        }
        if(this.transPercent>1){
            this.transPercent = 1;
        }

        setFloat(transPercentHandle, TransPercent);

        if(randomJitter ){
            // nextInt() % 4 is zero for about one int in four, so jitter fires on roughly a
            // quarter of calls. nextInt() % 2 is -1, 0 or 1, so each offset moves by at most
            // 1/width; for width 1000 that is ±0.001. The Y offset is also divided by width.
            if(Math.abs(random.nextInt()%4)==0){
                float jitterX = (random.nextInt()%2)*1.0f/width;
                float jitterY = (random.nextInt()%2)*1.0f/width;

                setFloatVec2(moveXYHandle, new float[]{moveXY.x+jitterX,moveXY.y+jitterY});
                // The jitter only touches the start of the second texture's path; the end stays
                // at moveXY2Second.
                setFloatVec4(moveXY2Handle, new float[]{moveXY2.x+jitterX,moveXY2.y+jitterY,moveXY2Second.x,moveXY2Second.y});
            }
        }
    }
    /**
     * Empty hook; setRandomJitter below does not call it.
     */
    public void onJitterChanged(boolean randomJitter){};
    public void setRandomJitter(boolean randomJitter) {
        this.randomJitter = randomJitter;
    }

    private int bgColorHandle;


    @Override
    public void onInit() {
        super.onInit();
        // Locations are looked up by name, so these names must match the uniforms declared in the
        // subclass shader. A name the shader lacks gives -1, and GL ignores uploads to location
        // -1. onInitialized relies on these handles being set first.
        mscaleHandle = GLES20.glGetUniformLocation(getProgram(), "mscale");
        mscale2Handle = GLES20.glGetUniformLocation(getProgram(), "mscale2");
        moveXYHandle = GLES20.glGetUniformLocation(getProgram(), "moveXY");
        moveXY2Handle = GLES20.glGetUniformLocation(getProgram(), "moveXY2");
        transPercentHandle = GLES20.glGetUniformLocation(getProgram(), "transPercent");
        bgColorHandle = GLES20.glGetUniformLocation(getProgram(), "bgColor");

    }
    @Override
    public void onInitialized() {
        super.onInitialized();
        // Replays the stored values into the new program. setMoveXYPoints is used rather than
        // setMoveXY so a distinct end offset survives.
        setTransPercent(transPercent);
        setScaleXY(scale,scale2.x,scale2.y);

        setMoveXYPoints(moveXY,moveXY2,moveXY2Second);
        setBgColor(bgColor);
    }
}
