/*
 * Uses the same emission rule as MagicGravityEffect but with different motion and fading. The
 * vertex shader pushes each sprite radially away from its spawn point. The fragment shader keeps
 * full colour for most of the sprite's life before fading it.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class MagicScatterEffect extends ParticleEffect {

    public MagicScatterEffect(Context context, int texture, MagicBean magicBean) {
        super(context, texture, magicBean);
    }

    /**
     * For a segment of non-zero length other than exactly (100, 100), this emits three particles
     * at the start point; otherwise it emits one. The end point never changes where particles
     * appear.
     */
    @Override
    public void addPoint(float startX, float startY, float endX, float endY, float normalizedPosition) {
        float dx = endX - startX;
        float dy = endY - startY;

        // Only emit particles if we've actually moved
        if ((dx != 0 || dy != 0) && (dx != 100.0F || dy != 100.0F)) {
            emitAt(startX, startY, normalizedPosition);
            emitAt(startX, startY, normalizedPosition);
        }

        // Elements emitted any time
        emitAt(startX, startY, normalizedPosition);
    }

    @Override
    protected int createProgram() {
        // tempSpeed equals tempPosition, so a sprite sits at spawn + offset*(1 + runTime/1000) and
        // moves outward along its offset. For example, an offset of radius 0.1 at runTime 500
        // places it 0.15 from spawn. The offset (radius up to 0.2) depends only on the spawn
        // position, and the size is a fixed 33.3*a_rotation[3].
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
                        "     vec2 tempSpeed=vec2(sin(theta)*radius,cos(theta)*radius);" +
                        "     curPosition.x=position.x+tempPosition.x+tempSpeed[0]/1000.0*time[0];\n" +
                        "     curPosition.y=position.y+tempPosition.y+tempSpeed[1]/1000.0*time[0];\n" +
                        "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                        "     gl_PointSize=33.3*a_rotation[3];" +
                        "     }\n";
        // The fraction runTime/lifetime counts as 0 below 0.7, so colour stays full until then.
        // After that the factor drops to 1 - fraction: 0.3 at 0.7, 0.15 at 0.85, and 0 at the end
        // of life.
        fragmentShader =
                "precision mediump float;\n" +
                        "uniform sampler2D texture;\n" +
                        "varying vec2 time;\n" +
                        "varying vec4 ranks;\n" +
                        "varying vec3 rotation;\n" +
                        "void main() {\n" +
                        "    vec2 coord= gl_PointCoord;\n" +
                        "    vec4 color=vec4(0.0);\n" +
                        "   " +
                        "    coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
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

    /**
     * Divides the inherited count by three, the number addPoint emits on a moving call.
     */
    @Override
    public int getEmittedCount() {
        return super.getEmittedCount() / 3;
    }
}
