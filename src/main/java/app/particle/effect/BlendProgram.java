/*
 * Builds a point-sprite particle shader in which each particle circles the origin at its own
 * radius while its angle advances over time, and each particle's point size grows with its age.
 * The constructor compiles both shaders through the base renderer, caches the uniform and
 * attribute handles, and loads the sprite texture. draw passes that texture to the base draw and
 * sets the atlas size, and release frees the texture.
 */
package app.particle.effect;

import android.content.Context;
import android.opengl.GLES20;

import app.particle.geometry.TextureLoader;

import org.bridazo.musicvideo.slideshowtemp.R;

public class BlendProgram extends ShapeRenderer {
    private final int lenLocation;
    private final int radiusLocation;
    private final int thetaLocation;
    private final int vThetaLocation;
    private final int locationLocation;
    private final int vPointSizeLocation;

    /**
     * -1 means no texture is held; release checks it and resets it, so a second release skips the
     * delete.
     */
    private int textureId = -1;

    public BlendProgram(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);

        lenLocation = GLES20.glGetUniformLocation(program, U_LEN);

        radiusLocation = GLES20.glGetAttribLocation(program, A_RADIUS);
        thetaLocation = GLES20.glGetAttribLocation(program, A_THETA);
        vThetaLocation = GLES20.glGetAttribLocation(program, A_V_THETA);
        locationLocation = GLES20.glGetAttribLocation(program, A_LOCATION);
        vPointSizeLocation = GLES20.glGetAttribLocation(program, A_V_POINT_SIZE);

        // getTextureResId can be overridden and runs here inside the constructor, so a subclass
        // picks its image through that override; the subclass's own fields are not assigned yet at
        // this point.
        textureId = TextureLoader.loadTexture(context, getTextureResId());
    }

    public void draw(float[] matrix, float elapsedTime){
        super.drawWithTexture(matrix, elapsedTime, textureId);

        GLES20.glUniform1f(lenLocation, getComponentCount());
    }

    @Override
    public void release(){
        super.release();
        if(textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Returns seven handles in a fixed order, mixing this class's own handles with the base
     * renderer's start-time and point-size handles; any code that binds vertex data through this
     * array depends on that order.
     */
    public int[] getAttributeLocations(){
        return new int[]{
                radiusLocation, getParticleStartTimeLocation(),
                thetaLocation, vThetaLocation, getPointSizeLocation(),
                locationLocation, vPointSizeLocation
        };
    }

    protected int getTextureResId(){
        return R.drawable.particle_music;
    }

    /**
     * Tiles per side of the sprite atlas, sent to the shader as u_Len; a value of 2 splits the
     * image into a 2 by 2 grid.
     */
    public int getComponentCount(){
        return 2;
    }

    private static final String U_LEN = "u_Len";

    private static final String A_RADIUS = "a_Radius";
    private static final String A_THETA = "a_Theta";
    private static final String A_V_THETA = "a_VTheta";
    private static final String A_LOCATION = "a_Location";
    private static final String A_V_POINT_SIZE = "a_VPointSize";

    /**
     * Age t = u_Time - a_ParticleStartTime and angle = a_Theta + a_VTheta * t, so a_Theta 0,
     * a_VTheta 0.5 and t 2 place the particle at 1 radian on its circle. Age is zeroed only after
     * the position is computed, so outside 0 to 8 the point still moves but its size drops back to
     * a_PointSize. The fragment shader samples (gl_PointCoord + a_Location) / u_Len: u_Len 2 with
     * a_Location (1, 0) reads x 0.5 to 1 and y 0 to 0.5, and a negative x picks tile (0, 0).
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n\n" +
            
            "attribute float a_Radius;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_VPointSize;\n" +
            "attribute float a_Theta;\n" +
            "attribute float a_VTheta;\n" +
            "attribute vec2 a_Location;\n\n" +
            
            "varying float v_ElapsedTime;\n" +
            "varying vec2 v_TextureLoc;\n\n" +

            "void main()\n" +
            "{\n" +
            "    v_TextureLoc = a_Location;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float theta = a_Theta + a_VTheta * v_ElapsedTime;\n" +
            "    vec2 currentPosition = vec2(a_Radius * cos(theta), a_Radius * sin(theta));\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 0.0, 1.0);\n" +
            "    if (v_ElapsedTime < 0.0 || v_ElapsedTime > 8.0) v_ElapsedTime = 0.0;\n" +
            "    gl_PointSize = a_PointSize + a_VPointSize * v_ElapsedTime;\n" +
            "}",
            FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "uniform highp float u_Len;\n\n" +
            
            "varying highp vec2 v_TextureLoc;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 loc = v_TextureLoc;\n" +
            "    if (loc.x < 0.0)  loc = vec2(0.0);\n" +
            "//    vec4 color = texture2D(u_TextureUnit, vec2(gl_PointCoord.x, 1.0 - gl_PointCoord.y) / u_Len + loc / u_Len);\n" +
            "    vec4 color = texture2D(u_TextureUnit, gl_PointCoord / u_Len + loc / u_Len);\n" +
            "    gl_FragColor = color;\n" +
            "}"
                    ;

}
