/*
 * Spawns one sprite per touch point at a randomized offset and moves it along a ballistic path.
 * The speed attribute supplies both velocity and acceleration. A position hash chooses the offset
 * and one fixed atlas cell, which the vertex shader clamps to the grid. The fragment shader keeps
 * the colour until late in the life and then ramps it down to black.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class RandomSpreadFilter extends ParticleEffect {

    public RandomSpreadFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
    }

    @Override
    public int getParticleCount() {
        // One particle per addPoint call, so the inherited count is kept.
        return super.getParticleCount()  ;
    }

    @Override
    protected int createProgram() {
        // Position is start + offset + speed.xy*t + speed.zw*t²/2, where t is the age, and the
        // offset radius is 0.15*random. The cell index is floor(random*1000) modulo rows times
        // columns, and the column is the index modulo columns. Example on a 3 by 4 grid: random
        // 0.537 gives 537 mod 12 = 9, so column 1 and row (9-1)/4 = 2. Out-of-range rows and
        // columns are clamped to the last valid cell.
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
                "   return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "    }\n" +
                "void main() {\n" +
                "     float runTime=u_curTime-a_time[0];\n" +
                "     if(runTime<0.0){runTime=a_time[1];}" +
                "     ranks=a_ranks;\n" +
                "     rotation=a_rotation.xyz;\n" +
                "     vec2 curPosition=position;\n" +
                "     time=vec2(runTime,a_time[1]);" +
                "     float random=rand(curPosition);" +
                "     float radius=0.15*random;" +
                "     float theta=360.0*random;" +
                "     vec2 tempPosition=vec2(sin(theta)*radius,cos(theta)*radius);" +
                "     curPosition.x=position.x+tempPosition.x+speed[0]*time[0]+speed[2]*pow(time[0],2.0)/2.0;\n" +
                "     curPosition.y=position.y+tempPosition.y+speed[1]*time[0]+speed[3]*pow(time[0],2.0)/2.0;\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     float index=mod(floor(random*1000.0),ranks[0]*ranks[1]);" +
                "     ranks[3]=mod(index,ranks[1]);" +
                "     ranks[2]=(index-ranks[3])/ranks[1];" +
                "     ranks[3]=floor(ranks[3]);ranks[2]=floor(ranks[2]);" +
                "     if(ranks[2]<0.0){ranks[2]=0.0;}" +
                "     if(ranks[2]>=ranks[0]){ranks[2]=ranks[0]-1.0;}" +
                "     if(ranks[3]<0.0){ranks[3]=0.0;}" +
                "     if(ranks[3]>=ranks[1]){ranks[3]=ranks[1]-1.0;}" +
                "     gl_PointSize =46.7*a_rotation[3];\n" +
                "     }\n";
        // The fade factor is 0 below 80 percent of the life, then 5t-4, which rises from 0 at 0.8
        // to 1 at 1.0. Above 0.98 it snaps to 1. Example: t 0.9 gives 0.5, so the RGB keeps half
        // its strength.
        fragmentShader = "precision mediump float;\n" +
                "uniform sampler2D texture;\n" +
                "varying vec2 time;\n" +
                "varying vec4 ranks;\n" +
                "varying vec3 rotation;\n" +
                "void main() {\n" +
                "    vec2 coord= gl_PointCoord;\n" +
                "    float r=rotation[0]+rotation[1]*time[0];\n" +
                "    vec4 color=vec4(0.0);\n" +
                "    coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
                "    coord.y=coord.y/ranks[0]+ranks[2]/ranks[0];\n" +
                "    color=texture2D(texture,coord);\n" +
                "    float alpha=time[0]/time[1];" +
                "    if(alpha<0.8){alpha=0.0;}else{ alpha=5.0*alpha-4.0;}" +
                "    if(alpha>0.98){alpha=1.0;}" +
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-alpha);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        // Only the start position is used; ex and ey are ignored.
        emitAt(x,y,now_world_time);
    }
}
