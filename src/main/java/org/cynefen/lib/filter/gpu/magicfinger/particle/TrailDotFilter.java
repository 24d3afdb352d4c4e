/*
 * Leaves a trail of tinted dots that rise or fall vertically as the finger moves. addPoint thins
 * the input by emitting only when the finger has moved far enough from the last emitted point.
 * That point is kept in lastX and lastY, and reset clears it along with the parent state. The
 * shaders give each dot a random colour tint and a shortened duration, and hide it abruptly late
 * in its life.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.geometry.Geometry;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class TrailDotFilter extends ParticleEffect {
    /**
     * Position of the last emitted particle, used to space the trail. It starts at 0, 0, so the
     * first touch near the origin may not emit.
     */
    private float lastX;
    private float lastY;
    public TrailDotFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
        lastX = 0.0f;
        lastY = 0.0f;
    }

    @Override
    public int getParticleCount() {
        return super.getParticleCount();
    }

    @Override
    protected int createProgram() {
        // rotation[0] holds the hash value and rotation[1] picks colour channel 0, 1 or 2. The
        // duration is shortened by up to 10 percent, but only when the birth time is positive,
        // because sign(0) is 0. Only y changes, as start y + speed[1]*age.
        vertexShader = "uniform float u_curTime;\n" +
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
                "     rotation[0]=random;" +
                "     rotation[1]=floor(mod(floor(random*100.0),3.0));" +
                "     if(rotation[1]>2.0||rotation[1]<0.0){rotation[1]=0.0;}" +
                "     float duration=(1.0-sign(a_time[0])*random*0.1)*a_time[1];\n" +
                "     time=vec2(runTime,duration);\n" +
                "     curPosition.y=position.y+speed[1]*time[0];\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     gl_PointSize=80.0*a_rotation[3];" +
                "     }\n";
        // Opaque texels have the chosen channel overwritten with the hash value, which tints each
        // dot. The RGB is visible until 70 percent of the adjusted life and then drops to zero,
        // with no gradual fade.
        fragmentShader = "precision mediump float;\n" +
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
                "    if(color.a!=0.0){" +
                "    color[int(rotation[1])]=rotation[0];" +
                "    }" +
                "     float alpha=time[0]/time[1];" +
                "    if(alpha<0.7){alpha=0.0;}else{alpha=1.0;}" +
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-alpha);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "       }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        float deltaX = ex - x;
        float deltaY = ey - y;
        // A squared distance above 0.04 means a distance above 0.2. Example: last point 0, 0 and
        // current point 0.15, 0.15 give 0.045, so a dot is emitted. Zero offsets and the exact
        // 100, 100 case always emit.
        if ((deltaX == 0 && deltaY == 0) || (deltaX == 100 && deltaY == 100) || Geometry.squaredDistance(x, y, lastX, lastY) > 0.04f) {
            emitAt(x, y, now_world_time);
            // Updated only when a particle is emitted, so the distance is measured from the last
            // dot and not from the previous touch sample.
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the anchor keeps spacing from one gesture from suppressing the first dots of
        // the next one.
        lastX = 0.0f;
        lastY = 0.0f;
    }
}
