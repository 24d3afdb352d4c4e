/*
 * Draws each touch point as one large, fixed sprite that steps through the cells of a texture
 * atlas during its lifetime. addPoint passes the touch position to the inherited emitAt. The
 * shaders from createProgram use each particle's birth time, duration and grid size to choose the
 * atlas cell and the fade.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class GridSpriteFilter extends ParticleEffect {

    public GridSpriteFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
    }

    @Override
    public int getParticleCount() {
        // One particle is emitted per addPoint call, so the inherited count is returned unchanged.
        return super.getParticleCount() ;
    }

    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        // The end point ex, ey is ignored; only the start position is emitted.
        emitAt(x,y, now_world_time);
    }

    @Override
    protected int createProgram() {
        // The vertex stage never moves the particle. A negative age means the birth time is later
        // than u_curTime; it is replaced by the full duration, so the particle draws as expired. A
        // hash of the position sets the start cell to floor(random*100) modulo rows times columns.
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
                "     rotation=a_rotation.xyz;\n" +
                "     ranks=a_ranks;" +
                "     vec2 curPosition=position;\n" +
                "     time=vec2(runTime,a_time[1]);\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     float random=fract(cos(curPosition.x*(12.9898)+curPosition.y*(4.1414))*43758.5453);" +
                "     rotation[2]=floor(random*100.0);" +
                "     rotation[2]=mod(rotation[2],ranks[0]*ranks[1]);" +
                "     gl_PointSize = 133.3*a_rotation[3];\n" +
                "    }";
        // The cell advances once every dt = duration/(8*rows*cols), so the atlas loops eight times
        // per life. Example: a 2 by 2 grid with duration 800 gives dt 25. At age 60 the step is 2,
        // and start cell 3 becomes 5 mod 4 = 1, which is column 1, row 0. After 70 percent of the
        // life the RGB becomes zero and the texel alpha stays.
        fragmentShader = "precision mediump float;\n" +
                "uniform sampler2D texture;\n" +
                "varying vec2 time;\n" +
                "varying vec4 ranks;\n" +
                "varying vec3 rotation;\n" +
                "void main() {\n" +
                "    vec2 coord= gl_PointCoord;\n" +
                "    vec4 color=vec4(0.0);\n" +
                "    float dt=time[1]/(8.0*ranks[0]*ranks[1]);" +
                "    float addIndex=floor(time[0]/dt);" +
                "    float curIndex=mod(rotation[2]+addIndex,ranks[0]*ranks[1]);" +
                "    float ranks3=mod(curIndex,ranks[1]);" +
                "    float ranks2=(curIndex-ranks3)/ranks[1];" +
                "    ranks3=floor(ranks3);ranks2=floor(ranks2);" +
                "    if(ranks2<0.0||ranks2>=ranks[0]){ranks2=0.0;}" +
                "    if(ranks3<0.0||ranks3>=ranks[1]){ranks3=0.0;}" +
                "    coord.x=coord.x/ranks[1]+ranks3/ranks[1];\n" +
                "    coord.y=coord.y/ranks[0]+ranks2/ranks[0];\n" +
                "    color=texture2D(texture,coord);\n" +
                "    float alpha=time[0]/time[1];" +
                "    if(alpha>0.7){alpha=1.0;}" +
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-alpha);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }
}
