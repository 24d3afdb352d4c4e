package app.filter.particle;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Shader filter that first draws the input texture as a full quad, then additively blends a
 * time-driven effect on top.
 */
public abstract class TimedGpuFilter extends GPUImageFilter {
    private final Context context;
    private final float[] projectionMatrix;
    private final float[] viewMatrix;
    protected final float[] mvpMatrix;
    protected int baseTime;
    protected int currentTime;
    protected int frameCount;
    protected boolean needsInit;
    protected long startNanos;
    /**
     * Nanoseconds spent paused, subtracted from wall-clock elapsed time so effects freeze while
     * paused.
     */
    private long pausedTotal;
    private long pauseStart;
    protected int height;
    protected int width;
    private boolean paused;

    public TimedGpuFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.projectionMatrix = new float[16];
        this.viewMatrix = new float[16];
        this.mvpMatrix = new float[16];
        this.baseTime =  -1;
        this.currentTime =  -1;
        this.frameCount = 0;
        this.needsInit = true;
        this.startNanos =  -1L;
        this.pauseStart = 0L;
        this.pausedTotal = 0L;
        this.context = context;
    }


    public void setCurrentTime(int time) {
        this.currentTime = time;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // 45 degree field of view with near 1 and far 10; the camera sits 5 units back, inside
        // that range. A 1080x1920 output gives aspect 0.5625.
        Matrix.perspectiveM(this.projectionMatrix, 0, 45.0F, (float)width / height, 1.0F, 10.0F);
        Matrix.setIdentityM(this.viewMatrix, 0);
        Matrix.translateM(this.viewMatrix, 0, 0.0F, 0.0F, -5.0F);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(this.programId);
        runPendingOnDrawTasks();
        // Effect time in seconds passed to applyEffect.
        float f2;
        int i =  GLES20.glGetError();
        if (i != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(i) + " " + getClass().getName());
        }
        if(!isInitialized) {
            return;
        }
        if(textureId != -1) {
            // 33984 is GL_TEXTURE0 and 3553 is GL_TEXTURE_2D; the sampler is bound to unit 0.
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, textureId);
            GLES20.glUniform1i(this.uniformTexture, 0);
        }
        i =  GLES20.glGetError();
        if (i != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(i) + " " + getClass().getName());
        }
        ((Buffer) cubeBuffer).position(0);
        GLES20.glVertexAttribPointer(this.attribPosition, 2, 5126, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.attribPosition);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(this.attribTextureCoordinate, 2, 5126, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.attribTextureCoordinate);
        // 5 is GL_TRIANGLE_STRIP; four vertices cover the quad. 5126 above is GL_FLOAT with two
        // components per vertex.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.attribPosition);
        GLES20.glDisableVertexAttribArray(this.attribTextureCoordinate);
        // 3042 is GL_BLEND; blend factors (1, 1) are GL_ONE, GL_ONE, i.e. additive, so particles
        // brighten the image.
        GLES20.glEnable(3042);
        GLES10.glBlendFunc(1, 1);
        int j = this.baseTime;
        // A non-negative baseTime switches to externally driven time: milliseconds since baseTime,
        // e.g. current 2500 and base 1000 give 1.5 s. Otherwise wall-clock time since startNanos
        // minus paused time.
        if(j >= 0) {
            f2 = (currentTime - j) / 1000.0F;
        }else {
            f2 = (System.nanoTime() - this.startNanos - this.pausedTotal) / 1000000000.0F;
        }
        applyEffect(f2);
        GLES20.glDisable(3042);
        GLES20.glBindTexture(3553, 0);
    }

    /**
     * Also sets currentTime so elapsed time starts at zero.
     */
    public void setBaseTime(int time) {
        this.baseTime = time;
        this.currentTime = time;
    }

    protected abstract void applyEffect(float time);

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public Context getContext() {
        return this.context;
    }

    public int getBaseTime() {
        return this.baseTime;
    }

    public final void pause() {
        this.paused = true;
        this.pauseStart = System.nanoTime();
    }

    public void reset() {
        // -1 makes the subclass restart the clock on its next init; needsInit makes it emit its
        // initial burst again.
        this.startNanos =  -1L;
        this.pauseStart = 0L;
        this.pausedTotal = 0L;
        this.needsInit = true;
    }

    public final void resume() {
        this.paused = false;
        // Paused time counts only if the clock had started and pause() was called.
        if((pauseStart > 0L) && (this.startNanos > 0L)) {
            this.pausedTotal += System.nanoTime() - this.pauseStart;
        }
    }

    @Override
    protected void onDrawArraysPre() {
    }
}
