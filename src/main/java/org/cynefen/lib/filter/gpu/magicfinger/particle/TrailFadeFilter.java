/*
 * Leaves a trail of tinted dots, like the dot trail, but each sprite's size pulses and then
 * shrinks over its life. addPoint emits only after the finger has moved more than 0.2 from the
 * last emitted point, which is stored in lastX and lastY and cleared by reset. The vertex shader
 * sets motion, tint channel, shortened duration and size. The fragment shader applies the tint and
 * hides the dot late in its life.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.geometry.Geometry;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class TrailFadeFilter extends ParticleEffect {
    /**
     * Anchor for the spacing test. It starts at the origin and is moved only when a particle is
     * emitted.
     */
    private float lastX;
    private float lastY;

    public TrailFadeFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
        lastX = 0.0f;
        lastY = 0.0f;
    }

    @Override
    public int getParticleCount() {
        // One particle per accepted addPoint call, so the inherited count is kept.
        return super.getParticleCount();
    }

    @Override
    protected int createProgram() {
        // In the first half of the life the size factor is (sin(6.28*4t)+1)/6.67+0.7, which
        // oscillates between about 0.7 and 1.0 over two full cycles. After that it is 1-t³, with t
        // capped at 1. Example: at t 0.8 it is 0.488, about 26 before the a_rotation[3] scale.
        // Motion is vertical only, and the duration is cut by up to 10 percent when the birth time
        // is positive.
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
                "     rotation=a_rotation.xyz;\n" +
                "     vec2 curPosition=position;\n" +
                "     float random=rand(curPosition);" +
                "     rotation[0]=random;" +
                "     rotation[1]=floor(mod(floor(random*100.0),3.0));" +
                "     if(rotation[1]>2.0||rotation[1]<0.0){rotation[1]=0.0;}" +
                "     float duration=(1.0-sign(a_time[0])*random*0.1)*a_time[1];\n" +
                "     time=vec2(runTime,duration);\n" +
                "     curPosition.y=position.y+speed[1]*time[0];\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     float t=time[0]/time[1];\n" +
                "     if(t>0.5){\n" +
                "       if(t>1.0){\n" +
                "           t=1.0;\n" +
                "          }\n" +
                "       gl_PointSize = 53.3*(1.0-pow(t,3.0))*a_rotation[3];\n" +
                "     }else{\n" +
                "       gl_PointSize=53.3*((sin(6.28*4.0*t)+1.0)/6.67+0.7)*a_rotation[3];" +
                "      }\n" +
                "     }\n";
        // Opaque texels get the hash value written into one colour channel. The cutoff is at 60
        // percent of the adjusted life, after which the RGB becomes zero.
        fragmentShader = "precision mediump float;\n" +
                "uniform sampler2D texture;\n" +
                "varying vec2 time;\n" +
                "varying vec4 ranks;\n" +
                "varying vec3 rotation;\n" +
                "void main() {\n" +
                "    vec2 coord= gl_PointCoord;\n" +
                "    vec4 color=vec4(0.0);\n" +
                "       coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
                "       coord.y=coord.y/ranks[0]+ranks[2]/ranks[0];\n" +
                "       color=texture2D(texture,coord);\n" +
                "    if(color.a!=0.0){" +
                "    color[int(rotation[1])]=rotation[0];" +
                "    }" +
                "     float alpha=time[0]/time[1];" +
                "    if(alpha<0.6){alpha=0.0;}else{ alpha=1.0;}" +
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-alpha);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        float deltaX = ex - x;
        float deltaY = ey - y;
        // A squared distance above 0.04 equals a real distance above 0.2. Identical start and end,
        // or offsets of exactly 100 on both axes, emit regardless of spacing.
        if ((deltaX == 0 && deltaY == 0) || (deltaX == 100 && deltaY == 100) || (Geometry.squaredDistance(x, y, lastX, lastY) > 0.04f)) {
            emitAt(x, y, now_world_time);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Resetting the anchor to the origin matches its initial value in the constructor.
        lastX = 0.0f;
        lastY = 0.0f;
    }
}
