/*
 * Emits a block of particles per stroke step, three for each (i, j) pair of the bean's row and
 * column counts, and drifts each sprite in a straight line. addPoint passes the bean speed and the
 * stroke direction to the inherited emit. The vertex shader keeps the speed's magnitude, turns it
 * to the stroke direction, pulses the sprite size for the first half of its life and shrinks it
 * afterwards. The fragment shader fades one atlas cell out, and getEmittedCount undoes the
 * per-call multiplier.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class MagicGridEffect extends ParticleEffect {

    public MagicGridEffect(Context context, int texture, MagicBean magicBean) {
        super(context, texture, magicBean);
    }

    /**
     * Nothing is emitted when start and end coincide. Any other move emits row*column*3 particles;
     * for example, row 2 and column 3 give 18, each with indices i, j and a third index from 0 to
     * 2. A move of exactly (100, 100) still emits, but its direction is reset to (0, 0).
     */
    @Override
    public void addPoint(float startX, float startY, float endX, float endY, float normalizedPosition) {
        float dx = endX - startX;
        float dy = endY - startY;

        // Only emit particles if we've actually moved
        if ((dx != 0 || dy != 0)) {
            if (dx == 100.0F && dy == 100.0F) {
                dx = 0;
                dy = 0;
            }
            // The counts are read once per call for the loop bounds, and a row or column of zero
            // or less emits nothing.
            float row = getBean().getRow();
            float column = getBean().getColumn();
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < column; j++) {
                    emit(startX, startY, getBean().getSpeedX(), getBean().getSpeedY(), dx, dy, normalizedPosition, i, j, 0);
                    emit(startX, startY, getBean().getSpeedX(), getBean().getSpeedY(), dx, dy, normalizedPosition, i, j, 1);
                    emit(startX, startY, getBean().getSpeedX(), getBean().getSpeedY(), dx, dy, normalizedPosition, i, j, 2);
                }
            }
        }


    }

    @Override
    protected int createProgram() {
        // getSpeed keeps the length of speed.xy and points it along speed.zw. Because o1 is unit
        // length, c equals that length: speed (3, 4) with orientation (0, -2) gives (0, -5), and a
        // zero orientation gives no motion. Radius (up to 0.1) and angle come from one fract hash
        // of ranks, rotation.z and the distance of position from the origin. For t =
        // runTime/lifetime up to 0.5, the size oscillates around 33.3*((sin(25.12t)+1)/6.67+0.7),
        // which is about 28.3 at t = 0. Above 0.5, t is capped at 1 and the size is -33.3*log2(t):
        // 33.3 at t = 0.5 and 0 at t = 1.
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
                        "}" +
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
                        "     float radius=0.1*fract(cos(((ranks[2]*ranks[1]+ranks[3])*3.0+rotation[2]+length(position))*(4.1414))*43758.5453);" +
                        "     float theta=360.0*fract(cos(((ranks[2]*ranks[1]+ranks[3])*3.0+rotation[2]+length(position))*(4.1414))*43758.5453);" +
                        "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                        "     curPosition.x=position.x+tempPosition.x+speedNew[0]*time[0];\n" +
                        "     curPosition.y=position.y+tempPosition.y+speedNew[1]*time[0];\n" +
                        "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                        "     float t=time[0]/time[1];\n" +
                        "     if(t>0.5){\n" +
                        "       if(t>1.0){\n" +
                        "           t=1.0;\n" +
                        "          }\n" +
                        "       gl_PointSize = -33.3*log2(t)*a_rotation[3];\n" +
                        "     }else{\n" +
                        "       gl_PointSize=33.3*((sin(6.28*4.0*t)+1.0)/6.67+0.7)*a_rotation[3];" +
                        "      }\n" +

                        "     }\n";
        // There is no circular mask or rotation here. The whole square samples one atlas cell, row
        // ranks[2] of ranks[0] and column ranks[3] of ranks[1], and RGB fades by 1 -
        // runTime/lifetime.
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
     * Divides by row*column*3, the per-call count from addPoint. A row or column of zero makes
     * this int division throw ArithmeticException.
     */
    @Override
    public int getEmittedCount() {
        int row = getBean().getRow();
        int column = getBean().getColumn();
        return super.getEmittedCount() / (row * column * 3);
    }
}
