/*
 * Emits round, spinning sprites along the touch path. When the finger moves, a second sprite is
 * placed at a point rotated about the touch. emitVertex is overridden to replace some per-vertex
 * inputs with seeded coin flips before calling the parent, so they vary per particle. The vertex
 * shader adds a ballistic path with a wobble and a randomly shortened life. The fragment shader
 * cuts the sprite to a circle and rotates its texture over time.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import java.util.Random;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.geometry.Geometry;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class WavePathFilter extends ParticleEffect {

    public WavePathFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
    }

    @Override
    public int getParticleCount() {
        // Halved because each addPoint call can emit two particles.
        return super.getParticleCount()/2;
    }

    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        emitAt(x,y, now_world_time);
        // The seed is the product cast to long, so equal time and position give the same sign. Any
        // product between -1 and 1 truncates to seed 0, so all such points share one sign.
        Random random=new Random((long)(now_world_time*x*y));
        float signWay=random.nextBoolean()?1.0f:-1.0f;
        // add a second point turned by a randomly signed angle
        if(x != ex || (y != ey && Geometry.squaredDistance(x, y, ex, ey) > 0.01f)) {
            // Rotates by 15 units in the direction chosen by signWay, using the arguments in the
            // order Geometry.rotatePoint expects.
            float[] curPoint1 = Geometry.rotatePoint(ex, ey, x, y, signWay*15);
            // The rotated point is emitted with the same birth time as the first particle.
            emitAt(curPoint1[0],curPoint1[1], now_world_time);
        }
    }

    @Override
    protected void emitVertex(float x, float y, float vx, float vy, float g1, float g2,
                                    float time, float duration, float rotation, float dr, float k, float rx, float ry, float dx, float dy) {
        // Seeded the same way as in addPoint, so a given time and position always yield the same
        // two coin flips.
        Random random=new Random((long)(time*x*y));
        // The k and rx inputs are replaced by independent values of 0 or 1, dy is forced to 0, and
        // every other argument passes through unchanged.
        super.emitVertex(x,y,vx,vy,g1,g2,time,duration,rotation,dr,random.nextBoolean()?1.0f:0.0f,random.nextBoolean()?1.0f:0.0f,ry,dx,0.0f);
    }

    @Override
    protected int createProgram() {
        // Once the age is positive, the duration is shortened by up to 25 percent using the hash.
        // A negative age is first replaced by the full duration. Size ranges from 33.3 to 50 times
        // a_rotation[3].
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
                "     float duration=(1.0-sign(runTime)*random*0.25)*a_time[1];\n" +
                "     time=vec2(runTime,duration);\n" +
                "     curPosition.x=position.x+speed[0]*time[0]+speed[2]*pow(time[0],2.0)/2.0;\n" +
                "     curPosition.x=sin(6.28*2.0*time[0]/time[1])*0.01+curPosition.x;" +
                "     curPosition.y=position.y+speed[1]*time[0]+speed[3]*pow(time[0],2.0)/2.0;\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     gl_PointSize = 33.3*(1.0+random*0.5)*a_rotation[3];\n" +
                "    }";
        // Only pixels within 0.5 of the point centre are sampled; the rest stay fully transparent.
        // Texture coordinates are rotated about the centre by the angle rotation[0] +
        // rotation[1]*age, then mapped into the cell at column ranks[3] and row ranks[2]. Example:
        // a start angle of 0, a rate of 0.001 and age 1000 give a rotation of 1 radian.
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
                "        coord=rotate(coord-vec2(0.5),r)+vec2(0.5);\n" +
                "        coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
                "        coord.y=coord.y/ranks[0]+ranks[2]/ranks[0];\n" +
                "        color=texture2D(texture,coord);\n" +
                "        }\n" +
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-time[0]/time[1]);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "   }\n";
        // The program handle returned here is the one the inherited drawing code uses for this
        // effect.
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }
}
