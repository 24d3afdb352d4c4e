/*
 * Emits sprite-sheet particles along a touch stroke with a minimum spacing, and draws them moving
 * straight along y with a late fade. addPoint has three cases. No movement emits nothing. The
 * exact (100, 100) delta emits one particle per cell with staggered heights and start times. Any
 * other move emits one particle, taking its cell from the running emission count so cells repeat
 * in order. The last emitting point is kept in fields across calls and cleared by reset.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.geometry.Geometry;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class NewYearParticleSystem extends ParticleEffect {

    /**
     * Position of the last point that emitted. The lastTouch parameters of addPoint shadow these
     * fields, hence the this. prefix below.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;

    public NewYearParticleSystem(Context context, int maxParticleCount, MagicBean bean) {
        super(context, maxParticleCount, bean);
    }

    @Override
    public void addPoint(float touchX, float touchY, float lastTouchX, float lastTouchY, float curTime) {
        float xDistance = lastTouchX - touchX;
        float yDistance = lastTouchY - touchY;
        float rows = getBean().getRow();
        float columns = getBean().getColumn();
        if (xDistance == 0 && yDistance == 0) {
            return;
        } else if (xDistance == 100 && yDistance == 100) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    // Row-major cell index. Each later cell starts 0.2 higher and 500 time units
                    // later, e.g. cell 3 at touchY + 0.6 and curTime + 1500.
                    float value = i * columns + j;
                    emit(touchX, touchY + value * 0.2f, curTime + value * 500, i, j, 0);
                }
            }
        } else {
            float fixedDistance = 0.2f;
            // Spacing is measured from the last emitting point, and the fields stay unchanged on
            // return, so short moves add up until Geometry.squaredDistance reaches 0.2. The
            // negated test also returns on NaN.
            float distance = Geometry.squaredDistance(touchX, touchY, this.lastTouchX, this.lastTouchY);
            if (!(distance >= fixedDistance)) {
                return;
            }
            int emittedCount = getEmittedCount();
            int columnCount = (int) columns;
            int total = (int) rows * columnCount;
            // Cycles through the cells in row-major order. With 2 rows and 3 columns, count 4
            // gives cell 4 (column 1, row 1), and count 7 wraps to cell 1 (column 1, row 0). The
            // count includes particles from the (100, 100) branch.
            int value = emittedCount >= total ? emittedCount % total : emittedCount;
            int col = value % columnCount;
            int row = value >= columnCount ? (value - col) / columnCount : 0;
            emit(touchX, touchY, curTime, row, col, 0);
        }
        this.lastTouchX = touchX;
        this.lastTouchY = touchY;
    }

    @Override
    protected int createProgram() {
        // x gets only a small hash-based jitter, and y moves linearly with speed[1] (the bean's
        // speedY). Duration is changed by up to 10% per particle from a position hash, except for
        // emit time 0, where sign() yields 0. Size is a constant 80 * scale.
        vertexShader =
                "" +
                        "uniform float u_curTime;\n" +
                        "attribute vec2 position;\n" +
                        "attribute vec4 speed;\n" +
                        "attribute vec2 a_time;\n" +
                        "attribute vec4 a_ranks;\n" +
                        "attribute vec4 a_rotation;\n" +
                        "varying vec2 time;\n" +
                        "varying vec4 ranks;\n" +
                        "varying vec3 rotation;\n" +
                        "float rand(vec2 co){\n" +
                        "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                        "   }\n" +
                        "void main() {\n" +
                        "     float runTime=u_curTime-a_time[0];\n" +
                        "     if(runTime<0.0){runTime=a_time[1];}" +
                        "     ranks=a_ranks;\n" +
                        "     vec2 curPosition=position;\n" +
                        "     float random=rand(curPosition);" +
                        "     float duration=(1.0-sign(a_time[0])*random*0.1)*a_time[1];\n" +
                        "     time=vec2(runTime,duration);\n" +
                        "     float radius=0.01*rand(vec2(random,a_time[0]));" +
                        "     float theta=360.0*rand(vec2(random,a_time[0]));" +
                        "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                        "     curPosition.x=position.x+tempPosition.x;" +
                        "     curPosition.y=position.y+speed[1]*time[0];\n" +
                        "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                        "     gl_PointSize=80.0*a_rotation[3];" +
                        "     }\n";
        // Colour stays untouched until 60% of the lifetime, then fades with 2.5t - 1.5 (t = 0.8
        // gives 0.5). Above 0.97 it snaps to full fade, where RGB is scaled to zero.
        fragmentShader =
                "" +
                        "precision mediump float;\n" +
                        "uniform sampler2D texture;\n" +
                        "varying vec2 time;\n" +
                        "varying vec4 ranks;\n" +
                        "varying vec3 rotation;\n" +
                        "void main() {\n" +
                        "    vec2 coord= gl_PointCoord;\n" +
                        "    vec4 color=vec4(0.0);\n" +
                        "    coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
                        "    coord.y=coord.y/ranks[0]+ranks[2]/ranks[0];\n" +
                        "    color=texture2D(texture,coord);\n" +
                        "    float alpha=time[0]/time[1];" +
                        "    if(alpha<0.6){alpha=0.0;}else{alpha=2.5*alpha-1.5;}" +
                        "    if(alpha>0.97){alpha=1.0;}" +
                        "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-alpha);\n" +
                        "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                        "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                        "       }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    @Override
    public int getParticleCount() {
        // One slot per emission here, so the count is the full capacity.
        return super.getParticleCount();
    }

    @Override
    public void reset() {
        // With the stored point cleared, the next move measures its spacing from (0, 0).
        super.reset();
        lastTouchX = 0;
        lastTouchY = 0;
    }
}
