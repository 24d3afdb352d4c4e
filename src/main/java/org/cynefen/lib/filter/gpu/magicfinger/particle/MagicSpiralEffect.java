/*
 * Emits six particles per stroke step and animates them in shaders. Some particles are displaced
 * sideways from their position before drifting in the stroke direction. The vertex shader uses
 * rotation.z modulo 3 to choose one of three placements, moves the sprite linearly and shrinks it
 * logarithmically over its life. The fragment shader fades one atlas cell.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class MagicSpiralEffect extends ParticleEffect {

    public MagicSpiralEffect(Context context, int texture, MagicBean magicBean) {
        super(context, texture, magicBean);
    }

    /**
     * Emits six particles when the points differ and none when they coincide; a move of exactly
     * (100, 100) keeps the six but clears the direction to (0, 0). All six share position, speed
     * and direction, with atlas indices fixed at 0, 0. They differ only in the last argument,
     * which runs from 0 to 5.
     */
    @Override
    public void addPoint(float startX, float startY, float endX, float endY, float normalizedPosition) {
        float dx = endX - startX;
        float dy = endY - startY;
        // Only emit particles if we've actually moved
        if ((dx != 0 || dy != 0)) {
            if ((dx == 100.0F && dy == 100.0F)) {
                dx = 0;
                dy = 0;
            }
            // The bean is fetched once and reused for all six emits.
            MagicBean magicBean = getBean();
            emit(startX, startY, magicBean.getSpeedX(), magicBean.getSpeedY(), dx, dy, normalizedPosition, 0, 0, 0);
            emit(startX, startY, magicBean.getSpeedX(), magicBean.getSpeedY(), dx, dy, normalizedPosition, 0, 0, 1);
            emit(startX, startY, magicBean.getSpeedX(), magicBean.getSpeedY(), dx, dy, normalizedPosition, 0, 0, 2);
            emit(startX, startY, magicBean.getSpeedX(), magicBean.getSpeedY(), dx, dy, normalizedPosition, 0, 0, 3);
            emit(startX, startY, magicBean.getSpeedX(), magicBean.getSpeedY(), dx, dy, normalizedPosition, 0, 0, 4);
            emit(startX, startY, magicBean.getSpeedX(), magicBean.getSpeedY(), dx, dy, normalizedPosition, 0, 0, 5);
        }
    }

    /**
     * rand keeps the dot product below 3.14 with mod before taking sin and returns a fract in [0,
     * 1). The offset radius (up to 0.05) and the angle apply rand to position shifted by
     * rotation.z along y and along x. getSpeed returns the length of speed.xy pointed along
     * speed.zw, so (3, 4) with (0, -2) becomes (0, -5), and a zero direction gives no motion.
     */
    @Override
    protected int createProgram() {
        // mod3 picks the start point. At 0 it keeps position; at 1 or 2 it subtracts 0.075 on both
        // axes, then steps 0.05 perpendicular to position's direction from the origin, on opposite
        // sides. For position (0.6, 0.8), c is 1, so mod3 1 gives (0.485, 0.755) and mod3 2 gives
        // (0.565, 0.695). The size is -15*log2(t), with t capped at 1 and the result capped at 50.
        // It holds at 50 until t is about 0.099, falls to 30 at t = 0.25 and reaches 0 at t = 1.
        vertexShader =
                "uniform float u_curTime;\n" +
                        "attribute vec2 position;\n" +
                        "attribute vec4 speed;\n" +
                        "attribute vec2 a_time;\n" +
                        "attribute vec4 a_ranks;\n" +
                        "attribute vec4 a_rotation;\n" +
                        "varying vec2 time;\n" +
                        "varying vec4 ranks;\n" +
                        "varying vec3 rotation;\n" +
                        "highp float rand(vec2 co)\n" +
                        "{\n" +
                        "    highp float a = 12.9898;\n" +
                        "    highp float b = 78.233;\n" +
                        "    highp float c = 43758.5453;\n" +
                        "    highp float dt = dot(co.xy,vec2(a,b));\n" +
                        "    highp float sn = mod(dt,3.14);\n" +
                        "    return fract(sin(sn)*c);\n" +
                        "}\n" +
                        "vec2 rotate(vec2 r, float angle){\n" +
                        "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                        "    mat2 textureRot;\n" +
                        "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                        "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                        "    return textureRot * r;\n" +
                        "    }\n" +
                        " vec2 getSpeed(vec2 speed,vec2 orientation){" +
                        "    float v=length(speed);" +
                        "    float o=length(orientation);" +
                        "    if(o==0.0){" +
                        "    return vec2(0.0);" +
                        "    }" +
                        "    vec2 o1=vec2(orientation.x/o,orientation.y/o);" +
                        "    float c=v/length(o1);" +
                        "    return vec2(c*o1.x,c*o1.y);" +
                        "   }" +
                        "void main() {\n" +
                        "     float runTime=u_curTime-a_time[0];\n" +
                        "     if(runTime<0.0){runTime=a_time[1];}" +
                        "     ranks=a_ranks;\n" +
                        "     rotation=a_rotation.xyz;\n" +
                        "     vec2 curPosition=position;\n" +
                        "     time=vec2(runTime,a_time[1]);" +
                        "     vec2 speedNew=getSpeed(vec2(speed[0],speed[1]),vec2(speed[2],speed[3]));" +
                        "     float radius=0.05*rand(curPosition+vec2(0.0,rotation[2]));" +
                        "     float theta=360.0*rand(curPosition+vec2(rotation[2],0.0));" +
                        "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                        "    vec2 realPosition=position;" +
                        "    float c=length(position);" +
                        "    vec2 centerPosition=vec2(position.x-0.075,position.y-0.075);" +
                        "     float mod3=mod(rotation.z,3.0);" +
                        "    if(mod3==1.0){" +
                        "       realPosition=vec2(centerPosition.x-position.y/c*0.05,centerPosition.y+position.x/c*0.05);" +
                        "     }" +
                        "    if(mod3==2.0){" +
                        "       realPosition=vec2(centerPosition.x+position.y/c*0.05,centerPosition.y-position.x/c*0.05);" +
                        "     }" +
                        "     curPosition.x=realPosition.x+tempPosition.x+speedNew[0]*time[0];\n" +
                        "     curPosition.y=realPosition.y+tempPosition.y+speedNew[1]*time[0];\n" +
                        "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                        "     float t=time[0]/time[1];\n" +
                        "       if(t>1.0){\n" +
                        "           t=1.0;\n" +
                        "          }\n" +
                        "       float size=-15.0*log2(t);" +
                        "       if(size>50.0){size=50.0;}" +
                        "       gl_PointSize=0.66*size*a_rotation[3];" +
                        "     }\n";
        // There is no mask or rotation here. The square samples atlas row ranks[2] of ranks[0] and
        // column ranks[3] of ranks[1]; for example, row 1 of 2 maps y to [0.5, 1]. RGB fades by 1
        // - runTime/lifetime while alpha keeps the texel alpha.
        fragmentShader =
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
                        "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-time[0]/time[1]);\n" +
                        "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                        "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                        "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * Divides the inherited count by six, matching the six emits of a moving addPoint call.
     */
    @Override
    public int getEmittedCount() {
        return super.getEmittedCount() / 6;
    }
}
