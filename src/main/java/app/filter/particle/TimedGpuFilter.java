/*
 * Serves as the base for particle filters: it draws the input texture as a full quad with a
 * passthrough shader, then turns on additive blending and passes a time in seconds to the
 * subclass's applyEffect. The time comes from an external millisecond clock once setBaseTime gives
 * a non-negative base. Otherwise it comes from System.nanoTime since startNanos, minus time spent
 * paused. onOutputSizeChanged builds the shared mvpMatrix from a perspective projection and a view
 * moved back along z. Subclasses share frameCount and needsInit to pace particle emission.
 */
package app.filter.particle;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public abstract class TimedGpuFilter extends GPUImageFilter {
    private final Context context;
    private final float[] projectionMatrix;
    private final float[] viewMatrix;
    protected final float[] mvpMatrix;
    /**
     * In milliseconds; a negative value selects the internal nanosecond clock.
     */
    protected int baseTime;
    protected int currentTime;
    protected int frameCount;
    /**
     * True until a subclass emits its first burst; reset sets it again.
     */
    protected boolean needsInit;
    /**
     * Stays -1 until a subclass starts the clock.
     */
    protected long startNanos;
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
        // Uses a 45 degree vertical field of view with near 1 and far 10; the view moves the scene
        // 5 back, so points near z 0 fall between those planes.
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
        // Queued tasks run after the program is bound but before the initialized check, so they
        // run even when the draw is skipped.
        runPendingOnDrawTasks();
        float effectTime;
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
        }
        if(!isInitialized) {
            return;
        }
        if(textureId != -1) {
            // The sampler is bound to unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.uniformTexture, 0);
        }
        error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
        }
        ((Buffer) cubeBuffer).position(0);
        // Two floats per position, matching the two-dimensional quad.
        GLES20.glVertexAttribPointer(this.attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.attribPosition);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(this.attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.attribTextureCoordinate);
        // Four vertices cover the quad, with two
        // components per vertex.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.attribPosition);
        GLES20.glDisableVertexAttribArray(this.attribTextureCoordinate);
        // Blend factors GL_ONE, GL_ONE are additive, so particles
        // brighten the image.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE);
        // For example, baseTime 1000 with currentTime 3500 gives 2.5 s; internally, 3e9 ns since
        // start with 1e9 ns paused gives 2.0 s.
        int base = this.baseTime;
        if(base >= 0) {
            effectTime = (currentTime - base) / 1000.0F;
        }else {
            effectTime = (System.nanoTime() - this.startNanos - this.pausedTotal) / 1000000000.0F;
        }
        applyEffect(effectTime);
        // Turns blending off again so that later passes draw without additive blending.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setBaseTime(int time) {
        // Also sets currentTime, so the effect time stays 0 until setCurrentTime moves it forward.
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
        // Only records when the pause began; onDraw's clock keeps counting until resume adds the
        // gap to pausedTotal.
        this.pauseStart = System.nanoTime();
    }

    public void reset() {
        // Restarts the clock now, as a running filter is not initialized again; needsInit makes it
        // emit its initial burst again.
        this.startNanos = System.nanoTime();
        this.pauseStart = 0L;
        this.pausedTotal = 0L;
        this.needsInit = true;
    }

    public final void resume() {
        this.paused = false;
        // Skips the adjustment when pause was never called or the clock has not started.
        if((pauseStart > 0L) && (this.startNanos > 0L)) {
            this.pausedTotal += System.nanoTime() - this.pauseStart;
        }
    }

    @Override
    protected void onDrawArraysPre() {
    }
}
