/*
 * Base GPU filter that redraws its input texture as a full-screen quad and then hands a blended
 * particle pass to a subclass through drawParticles. onInit copies particle settings from a
 * ParticleData object into protected fields. onOutputSizeChanged builds the mvpMatrix and view
 * size that subclasses read. Each onDraw works out an elapsed time, from a fixed frame range or
 * from the system clock, and passes it on with the surface size and recording flag that
 * ParticleFilterGroup sets before drawing.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;


import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleData;

import java.nio.FloatBuffer;
import java.util.List;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

public abstract class AbstractParticleFilter extends GPUFilter {
    protected ParticleData particleData;
    private final Context context;
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];
    protected float pointSize=10f;
    protected float sizeRange=10f;
    protected float rotateSpeed;
    protected float countPerTime=1f;
    protected float timeInterval=5f;
    protected float[] speed;
    protected int rows=1;
    protected int cols=1;
    /**
     * Both frame bounds stay -1 unless set; while startFrame is -1, onDraw takes elapsed time from
     * the clock instead.
     */
    protected int startFrame=-1;
    protected int endFrame=-1;
    protected int viewWidth;
    protected int viewHeight;
    protected int mode=0;
    protected boolean needParticlePos;
    protected float circleX;
    protected float circleY;
    protected float circleR;
    protected boolean enabled=true;
    protected long startNanos=-1;
    protected float surfaceWidth=-1;
    protected float surfaceHeight=-1;
    protected boolean recording=false;
    protected SpeedListener speedListener;

    public void setSurfaceSize(float width, float height){
        surfaceWidth=width;
        surfaceHeight=height;
    }

    protected Bitmap bitmap;
    public AbstractParticleFilter(Context context) {
        // Pass-through shaders: positions are transformed by transformMatrix, and each fragment
        // takes the input texture's colour unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.context = context;

    }

    // No-op; subclasses may override.
    public void onTimeChanged(float t) {
    }
    @Override
    protected void onDrawArraysPre() {

    }
    @Override
    public void onInit() {
        super.onInit();
       // Without particleData the field defaults above stay in place, so setParticleData must be
       // called before initialisation for its values to apply; a later call changes nothing until
       // onInit runs again.
       if (particleData!=null){
           pointSize=particleData.getPointSize();
           sizeRange=particleData.getSizeRange();
           rotateSpeed=particleData.getRotateSpeed();
           countPerTime=particleData.getCountPerTime();
           timeInterval=particleData.getTimeInterval();
           speed=particleData.getSpeed();
           rows=particleData.getRows();
           cols=particleData.getCols();
           needParticlePos=particleData.isNeedParticlePos();
           circleX=particleData.getCircleX();
           circleY=particleData.getCircleY();
           circleR=particleData.getCircleR();
       }

    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Perspective with a 45-degree vertical field of view, aspect width/height (1080x1920
        // gives 0.5625) and clip planes at 1 and 10; the division is done in float, so a zero
        // height gives an infinite aspect rather than an exception.
        Matrix.perspectiveM(projectionMatrix, 0, 45.0f, (float) width / height, 1f, 10f);

        Matrix.setIdentityM(viewMatrix, 0);
        // Moving the camera 5 units back puts the z = 0 plane inside the 1-to-10 clip range;
        // mvpMatrix is then projection times view.
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -5f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        viewWidth=width;
        viewHeight=height;
    }

    /**
     * surfaceWidth and surfaceHeight are -1 when the group renders through its plain entry point.
     */
    protected abstract void drawParticles(float elapsedTime, float surfaceWidth, float surfaceHeight, boolean recording);
    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        // Queued GL tasks run after the program is bound and before the initialisation check, so
        // they run even on frames that draw nothing.
        runPendingOnDrawTasks();
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR){
            // getClass() names the concrete subclass, so the log shows which particle effect hit
            // the error.
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err) + " " + this.getClass().getName());
        }
        if (!isInitialized) {
            return;
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR){
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err) + " " + this.getClass().getName());
        }
        // The input frame is drawn first as a four-vertex strip of 2-component positions and
        // coordinates, so the particles land on top of it.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);


        // 粒子粒子
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendColor(0f, 0f, 0f, 1f);
        // Source colour is added at full weight and the destination is scaled by one minus source
        // alpha, which composites premultiplied-alpha particles over the frame.
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        float elapsedTime;
        // With a frame range, elapsed time is the range length in seconds (startFrame 0 and
        // endFrame 2500 give 2.5), whatever the clock says; otherwise it is nanoseconds since
        // startNanos, less pauseOffsetNanos, divided by 1e9, so a 1.5e9 difference gives 1.5.
        if (startFrame>=0){
            elapsedTime=(endFrame-startFrame)/1000f;
        }else{
            elapsedTime=(System.nanoTime()- startNanos-pauseOffsetNanos) / 1000000000f;
        }
        drawParticles(elapsedTime, surfaceWidth, surfaceHeight, recording);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public interface SpeedListener{
        void onSpeedChanged(List<Float> list);
    }

    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setParticleData(ParticleData particleData) {
        this.particleData = particleData;
    }

    public Context getContext() {
        return context;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    private long lastTime = 0;
    private long pauseOffsetNanos =0;
}
