/*
 * For every touch event, emits two particles per cell of the bean's row-by-column sprite sheet and
 * draws them with its own shaders. addPoint puts the stroke delta (last touch minus current touch)
 * in the acceleration slots. The vertex shader reads that pair as a direction for the bean's
 * speed, not as acceleration. Each particle is scattered and turned by its cell index and its 0/1
 * random value. Its size pulses for the first half of its life and then shrinks, while its colour
 * darkens linearly.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import java.util.Random;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class LoveParticleSystem extends ParticleEffect {

    private Random random = new Random();

    public LoveParticleSystem(Context context, int maxParticleCount, MagicBean bean) {
        super(context, maxParticleCount, bean);
    }

    @Override
    public void addPoint(float touchX, float touchY, float lastTouchX, float lastTouchY, float curTime) {
        // The delta reaches the shader as speed[2] and speed[3], where getSpeed divides by its
        // length.
        float xDistance = lastTouchX - touchX;
        float yDistance = lastTouchY - touchY;
        // A zero delta would make that length zero. So it, and the exact (100, 100) delta, become
        // the small diagonal (0.01, 0.01), and speed then points along that diagonal.
        if (xDistance == 0 && yDistance == 0 || xDistance == 100 && yDistance == 100) {
            xDistance = 0.01f;
            yDistance = 0.01f;
        }
        // A 2 by 3 sheet gives 12 particles per call, which is why getParticleCount divides by row
        // * column * 2.
        for (int i = 0; i < getBean().getRow(); i++) {
            for (int j = 0; j < getBean().getColumn(); j++) {
                // The last argument fills the random slot (a_rotation[2]), which the scatter hash
                // mixes in, so the two particles of one cell land apart.
                emit(touchX, touchY, getBean().getSpeedX(), getBean().getSpeedY(), xDistance, yDistance, curTime, i, j, 0);
                emit(touchX, touchY, getBean().getSpeedX(), getBean().getSpeedY(), xDistance, yDistance, curTime, i, j, 1);
            }
        }
    }

    @Override
    protected int createProgram() {
        // t = elapsed / duration, and a particle whose start is still ahead gets elapsed =
        // duration. Speed keeps the length of (speedX, speedY) but takes the stroke direction,
        // then turns by 5 radians per cell index (row * columns + column). Below t = 0.5 size
        // swings between about 0.7 and 1.0 of 33.3 * scale. Above it, size falls with 1 - t³,
        // clamped so t = 1 gives 0.
        vertexShader = "" +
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
                "vec2 getSpeed(vec2 speed,vec2 orientation){" +
                "float v=length(speed);" +
                "float o=length(orientation);" +
                "return vec2(v*orientation[0]/o,v*orientation[1]/o);" +
                "}" +
                "void main() {\n" +
                "     float runTime=u_curTime-a_time[0];\n" +
                "     if(runTime<0.0){runTime=a_time[1];}" +
                "     ranks=a_ranks;\n" +
                "     rotation=a_rotation.xyz;\n" +
                "     vec2 curPosition=position;\n" +
                "     time=vec2(runTime,a_time[1]);" +
                "     vec2 speedNew=getSpeed(vec2(speed[0],speed[1]),vec2(speed[2],speed[3]));" +
                "      speedNew=rotate(speedNew,5.0*(ranks[2]*ranks[1]+ranks[3]));" +
                "     float radius=0.2*fract(cos(((ranks[2]*ranks[1]+ranks[3])*3.0+rotation[2])*(4.1414))*43758.5453);" +
                "     float theta=360.0*fract(cos(((ranks[2]*ranks[1]+ranks[3])*3.0+rotation[2])*(4.1414))*43758.5453);" +
                "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                "     curPosition.x=position.x+tempPosition.x+speedNew[0]*time[0];\n" +
                "     curPosition.y=position.y+tempPosition.y+speedNew[1]*time[0];\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     float t=time[0]/time[1];\n" +
                "     if(t>0.5){\n" +
                "       if(t>1.0){\n" +
                "           t=1.0;\n" +
                "          }\n" +
                "       gl_PointSize = 33.3*(1.0-pow(t,3.0))*a_rotation[3];\n" +
                "     }else{\n" +
                "       gl_PointSize=33.3*((sin(6.28*4.0*t)+1.0)/6.67+0.7)*a_rotation[3];" +
                "      }\n" +
                "     }\n";
        // Picks the particle's cell: with 3 columns and column index 2, u maps into [2/3, 1], and
        // rows work likewise. RGB is scaled by 1 - t, clamped, then multiplied by the texel again.
        fragmentShader = "" +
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

    @Override
    public int getParticleCount() {
        // Capacity counted in addPoint calls rather than particles, e.g. capacity 1200 with a 2 by
        // 3 sheet gives 100.
        return super.getParticleCount() / (getBean().getRow() * getBean().getColumn() * 2);
    }
}
