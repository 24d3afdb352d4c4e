/*
 * Emits a cluster of small sprites around each touch point, and each sprite drifts outward from
 * that point. addPoint decides how many particles to emit at the start position. The vertex shader
 * scatters and moves them using a hash of the position, and the fragment shader holds full colour
 * until late in the life and then fades it out.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class RadialBurstFilter extends ParticleEffect {

    public RadialBurstFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
    }

    @Override
    public int getParticleCount() {
        // Divided by three because one addPoint call can emit up to three particles, which keeps
        // the total within the inherited budget.
        return super.getParticleCount() / 3;
    }

    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        float deltaX = ex - x;
        float deltaY = ey - y;
        // Three particles are emitted for real movement. Only one is emitted when start equals
        // end, or when both offsets are exactly 100.
        if (!((deltaX == 0 && deltaY == 0) || (deltaX == 100 && deltaY == 100))) {
            emitAt(x, y, now_world_time);
            emitAt(x, y, now_world_time);
        }
        // This emit runs on every call, so even a stationary touch leaves one particle.
        emitAt(x, y, now_world_time);
    }

    @Override
    protected int createProgram() {
        // The hash gives an offset of radius 0.2*random. The drift vector equals that offset and
        // is scaled by age/1000, so the sprite moves outward along its own direction. Example:
        // random 0.5 gives radius 0.1; at age 1000 the drift equals the offset, and the sprite
        // sits 0.2 from the touch point. The speed attribute is not read here.
        vertexShader = "uniform float u_curTime;\n" +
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
                "     vec2 tempSpeed=vec2(sin(theta)*radius,cos(theta)*radius);" +
                "     curPosition.x=position.x+tempPosition.x+tempSpeed[0]/1000.0*time[0];\n" +
                "     curPosition.y=position.y+tempPosition.y+tempSpeed[1]/1000.0*time[0];\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     gl_PointSize=33.3*a_rotation[3];" +
                "     }\n";
        // The atlas cell comes straight from the ranks attribute: ranks[3] is the column and
        // ranks[2] is the row. The factor stays 1 until 70 percent of the life and then becomes 1
        // minus the life fraction. At 0.8 that gives 0.2.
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
                "    float alpha=time[0]/time[1];" +
                "    if(alpha<0.7){alpha=0.0;}" +
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-alpha);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }
}
