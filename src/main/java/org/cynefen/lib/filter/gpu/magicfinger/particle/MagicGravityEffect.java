/*
 * Spawns textured point-sprite particles along a touch stroke and animates them on the GPU.
 * addPoint only chooses how many particles to hand to the inherited emitAt. From there the shaders
 * built by createProgram do the work: they age each particle as u_curTime minus its a_time[0],
 * scatter it around its spawn point and pull it along a constant-acceleration path. They also spin
 * it and sample one cell of a texture grid.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class MagicGravityEffect extends ParticleEffect {

    public MagicGravityEffect(Context context, int texture, MagicBean magicBean) {
        super(context, texture, magicBean);
    }

    /**
     * Every particle starts at (startX, startY), and the end point only sets the count. A segment
     * with length that is not exactly (100, 100) gives three particles; anything else gives one.
     * For example, a move of dx 0.05, dy 0 gives three.
     */
    @Override
    public void addPoint(float startX, float startY, float endX, float endY, float normalizedPosition) {
        float dx = endX - startX;
        float dy = endY - startY;

        // Only emit particles if we've actually moved
        if ((dx != 0 || dy != 0) && (dx != 100.0F || dy != 100.0F)) {
            // With the unconditional emit below, these make three per moving call, the divisor
            // getEmittedCount uses.
            emitAt(startX, startY, normalizedPosition);
            emitAt(startX, startY, normalizedPosition);
        }

        // Elements emitted any time
        emitAt(startX, startY, normalizedPosition);
    }

    @Override
    protected int createProgram() {
        // A negative runTime is replaced by the lifetime a_time[1], so the fade factor is already
        // 0. The offset (radius up to 0.2) and the atlas cell derive from a fract of the spawn
        // position, so sprites born at one point share them. speed.zw acts as acceleration:
        // speed[3] = -0.002 at runTime 10 moves y by -0.1. For cell choice, random 0.537 becomes
        // 53, giving row 53 mod 4 = 1 and column 53 mod 3 = 2. The sign of sin(a_time[0]) flips
        // the spin direction, with zero counted as positive.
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
                        "void main() {\n" +
                        "     float runTime=u_curTime-a_time[0];\n" +
                        "     if(runTime<0.0){runTime=a_time[1];}" +
                        "     ranks=a_ranks;\n" +
                        "     rotation=a_rotation.xyz;\n" +
                        "     vec2 curPosition=position;\n" +
                        "     float random=fract(cos(curPosition.x*(12.9898)+curPosition.y*(4.1414))*43758.5453);" +
                        "     time=vec2(runTime,a_time[1]);" +
                        "     float radius=0.2*random;" +
                        "     float theta=360.0*random;" +
                        "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                        "     curPosition.x=position.x+tempPosition.x+speed[2]*time[0]*time[0]/2.0;\n" +
                        "     curPosition.y=position.y+tempPosition.y+speed[3]*time[0]*time[0]/2.0;\n" +
                        "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                        "     random=floor(random*100.0);" +
                        "     ranks[2]=mod(random,ranks[0]);" +
                        "     ranks[3]=mod(random,ranks[1]);" +
                        "     float sign=sin(a_time[0]);" +
                        "     if(sign==0.0){sign=1.0;}" +
                        "     sign=sign/abs(sign);" +
                        "     rotation[1]=a_rotation[1]*sign;" +
                        "     gl_PointSize=33.3*a_rotation[3];" +
                        "     }\n";
        // Only the circle of radius 0.5 around the sprite centre is drawn, and the corners stay
        // vec4(0.0). Inside it, the coordinate is rotated by rotation[0] + rotation[1]*runTime,
        // then squeezed into one atlas cell: with ranks[1] = 3 and column 2, x maps to [2/3, 1].
        // RGB is multiplied by itself times 1 - runTime/lifetime, while alpha keeps the texel
        // alpha.
        fragmentShader =
                "precision mediump float;\n" +
                        "uniform sampler2D texture;\n" +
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
                        "void main() {\n" +
                        "    vec2 coord= gl_PointCoord;\n" +
                        "    float r=rotation[0]+rotation[1]*time[0];\n" +
                        "    vec4 color=vec4(0.0);\n" +
                        "    if(length(gl_PointCoord-vec2(0.5))<0.5){\n" +
                        "       coord=rotate(coord-vec2(0.5),r)+vec2(0.5);\n" +
                        "       coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
                        "       coord.y=coord.y/ranks[0]+ranks[2]/ranks[0];\n" +
                        "       color=texture2D(texture,coord);\n" +
                        "    }\n" +
                        "    gl_FragColor= color;" +
                        "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-time[0]/time[1]);\n" +
                        "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                        "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                        "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * Divides the inherited count by three, the number addPoint emits on a moving call.
     */
    @Override
    public int getEmittedCount() {
        return super.getEmittedCount() / 3;
    }
}
