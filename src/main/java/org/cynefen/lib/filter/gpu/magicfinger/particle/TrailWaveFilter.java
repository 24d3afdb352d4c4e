/*
 * Emits widely spaced animated sprites that follow a ballistic path with a small horizontal
 * wobble. Each sprite plays through the atlas cells and fades linearly. addPoint spaces emissions
 * by squared distance from the last emitted point, which is held in lastX and lastY and cleared by
 * reset. The hash of each particle's position sets its start cell and size.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.geometry.Geometry;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class TrailWaveFilter extends ParticleEffect {
    /**
     * Last emitted position, compared in addPoint to space particles. It is reset to the origin.
     */
    private float lastX;
    private float lastY;

    public TrailWaveFilter(Context context, int type, MagicBean magicBean) {
        super(context, type, magicBean);
        lastX=0.0f;
        lastY=0.0f;
    }
    @Override
    public int getParticleCount() {
        // One particle per accepted addPoint call.
        return super.getParticleCount() ;
    }
    @Override
    public void addPoint(float x, float y, float ex, float ey, float now_world_time) {
        float deltaX=ex-x;
        float deltaY=ey-y;
        // The spacing threshold 0.1 on the squared distance means a distance above about 0.316,
        // wider than the dot trails. Zero offsets and the exact 100, 100 offset bypass the test.
        if((deltaX==0&&deltaY==0)||(deltaX==100&&deltaY==100)
                ||(Geometry.squaredDistance(x,y,lastX,lastY)>0.1f)) {
            emitAt(x, y, now_world_time);
            // Moved only on emission, so slow drags build up distance until the next sprite
            // appears.
            lastX = x;
            lastY = y;
        }
    }
    @Override
    protected int createProgram(){
        // Position follows start + v*t + a*t²/2 from the speed attribute. A sine term of amplitude
        // 0.01 completes two cycles over the duration and is added to x. The start cell is
        // floor(random*100) modulo the cell count. Size ranges from 53.3 to 80 times
        // a_rotation[3], depending on the hash.
        vertexShader=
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
                "     rotation=vec3(a_rotation[0],a_rotation[1],a_rotation[2]);\n" +
                "     ranks=a_ranks;" +
                "     vec2 curPosition=position;\n" +
                "     float random=fract(cos(curPosition.x*(12.9898)+curPosition.y*(4.1414))*43758.5453);" +
                "     time=vec2(runTime,a_time[1]);\n" +
                "     curPosition.x=position.x+speed[0]*time[0]+speed[2]*pow(time[0],2.0)/2.0;\n" +
                "     curPosition.x=sin(6.28*2.0*time[0]/time[1])*0.01+curPosition.x;" +
                "     curPosition.y=position.y+speed[1]*time[0]+speed[3]*pow(time[0],2.0)/2.0;\n" +
                "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
                "     rotation[2]=floor(random*100.0);" +
                "     rotation[2]=mod(rotation[2],ranks[0]*ranks[1]);" +
                "     gl_PointSize = 53.3*(1.0+random*0.5)*a_rotation[3];\n" +
                "    }";
        // The cell advances every duration/(7*rows*cols), so the atlas loops seven times per life.
        // The colour factor falls linearly as 1 minus age over duration. Because the output
        // multiplies by the texel again, the RGB is the texel RGB squared times that factor, and
        // alpha is the texel alpha. Example: at half life a texel channel of 0.8 becomes 0.32.
        fragmentShader=
                "precision mediump float;\n" +
                "uniform sampler2D texture;\n" +
                "varying vec2 time;\n" +
                "varying vec4 ranks;\n" +
                "varying vec3 rotation;\n" +
                "void main() {\n" +
                "    vec2 coord= gl_PointCoord;\n" +
                "    vec4 color=vec4(0.0);\n" +
                "    float dt=time[1]/(7.0*ranks[0]*ranks[1]);" +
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
                "    vec3 blendColor = vec3(color.r,color.g,color.b) * (1.0-time[0]/time[1]);\n" +
                "    vec3 v_Color = clamp(blendColor,0.0,1.0);\n" +
                "    gl_FragColor =vec4(v_Color , 1.0) *color;\n" +
                "   }\n";
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }
    @Override
    public void reset() {
        super.reset();
        // Clearing the anchor lets the first point of a new gesture emit near the origin only
        // after the spacing test passes.
        lastX = 0.0f;
        lastY = 0.0f;

    }
}
