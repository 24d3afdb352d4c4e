/*
 * Emits one or two particles at the touch point per touch event and leaves their motion and look
 * to its shaders. A moving touch emits two particles tagged 0 and 1 in the random slot. A still
 * touch, or the (100, 100) delta, emits one tagged 0, so getParticleCount halves the capacity. The
 * vertex shader scatters each particle by a hash of position and tag, moves it by the bean's
 * acceleration only, and picks its cell and spin direction itself. The fragment shader draws a
 * rotating round sprite that darkens over its life.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class NoteParticleSystem extends ParticleEffect {

    public NoteParticleSystem(Context context, int maxParticleCount, MagicBean bean) {
        super(context, maxParticleCount, bean);
    }

    @Override
    public void addPoint(float touchX, float touchY, float lastTouchX, float lastTouchY, float curTime) {
        float xDistance = lastTouchX - touchX;
        float yDistance = lastTouchY - touchY;
        if (xDistance == 0 && yDistance == 0 || xDistance == 100 && yDistance == 100) {
            // The three-argument emitAt leaves the random slot at 0.
            emitAt(touchX, touchY, curTime);
        } else {
            // Tags 0 and 1 feed the shader hash, so two particles at the same point get different
            // scatter, cell and size.
            emitAt(touchX, touchY, curTime, 0);
            emitAt(touchX, touchY, curTime, 1);
        }
    }

    @Override
    protected int createProgram() {
        // Motion is position + scatter + speed[2..3] * t² / 2, so only the accSpeed pair moves it.
        // The emitted ranks are overwritten: the hash times 1000 gives the row (integer part mod
        // rows) and the column (next three decimals mod columns). Spin direction is the sign of
        // sin(emit time), with 0 taken as +1. Particles on row 2 draw at 20 instead of 33.3 times
        // scale.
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
                        "void main() {\n" +
                        "     float runTime=u_curTime-a_time[0];\n" +
                        "     if(runTime<0.0){runTime=a_time[1];}" +
                        "     ranks=a_ranks;\n" +
                        "     rotation=a_rotation.xyz;\n" +
                        "     vec2 curPosition=position;\n" +
                        "     float random=fract(cos(curPosition.x*(12.9898)+curPosition.y*(4.1414)+rotation[2])*43758.5453);" +
                        "     time=vec2(runTime,a_time[1]);" +
                        "     float radius=0.15*random;" +
                        "     float theta=360.0*random;" +
                        "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                        "     curPosition.x=position.x+tempPosition.x+speed[2]*time[0]*time[0]/2.0;\n" +
                        "     curPosition.y=position.y+tempPosition.y+speed[3]*time[0]*time[0]/2.0;\n" +
                        "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                        "     random=random*1000.0;" +
                        "     float rand1=floor(random);" +
                        "     float rand2=floor(fract(random)*1000.0);" +
                        "     ranks[2]=mod(rand1,ranks[0]);" +
                        "     ranks[3]=mod(rand2,ranks[1]);" +
                        "     float sign=sin(a_time[0]);" +
                        "     if(sign==0.0){sign=1.0;}" +
                        "     sign=sign/abs(sign);" +
                        "     rotation[1]=a_rotation[1]*sign;" +
                        "     gl_PointSize=33.3*a_rotation[3];" +
                        "     if(ranks[2]==2.0){gl_PointSize=20.0*a_rotation[3];}" +
                        "     }\n";
        // Only fragments inside the circle inscribed in the point are sampled. Their coordinates
        // turn about the centre by rotation + rotationSpeed * elapsed before the cell lookup, and
        // RGB is scaled by 1 - t.
        fragmentShader = "" +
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

    @Override
    public int getParticleCount() {
        // Two slots per moving touch, so capacity is reported in touch events.
        return super.getParticleCount() / 2;
    }
}
