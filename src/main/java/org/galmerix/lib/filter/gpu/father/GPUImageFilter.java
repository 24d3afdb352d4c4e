/*
 * Base filter: compiles one shader program and draws a four-vertex triangle strip that samples the
 * input texture on unit 0. Its lifecycle runs on the GL thread. init() runs onInit (compile and
 * look up locations), sets isInitialized, then runs onInitialized. destroy() clears the flag,
 * deletes the program, then calls onDestroy. Uniform setters may be called from any thread: they
 * append runnables to a locked queue that onDraw drains after selecting this program, so the
 * values land in the right program just before drawing. Subclasses bind extra inputs in
 * onDrawArraysPre, which runs right before the draw call.
 */
package org.galmerix.lib.filter.gpu.father;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.galmerix.lib.filter.gpu.util.Rotation;

/**
 * Base of the GPU filters: one shader program drawing a texture on a quad. Uniform changes are
 * queued with runOnDraw and applied on the GL thread at the next draw.
 */
public class GPUImageFilter {
    /**
     * Positions pass through untransformed; only the xy part of the texture coordinate is used.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * This is a FIFO of GL work, filled from any thread and emptied only inside onDraw; the list
     * itself is the lock.
     */
    private final LinkedList<Runnable> runOnDraw;
    private final String vertexShader;
    private final String fragmentShader;
    protected int programId;
    protected int attribPosition;
    protected int uniformTexture;
    protected int attribTextureCoordinate;
    /**
     * Both stay 0 until the first onOutputSizeChanged; subclasses read them to derive
     * size-dependent uniforms.
     */
    protected int outputWidth;
    protected int outputHeight;
    protected boolean isInitialized;
    /** Target the input texture is bound to: GL_TEXTURE_2D, or an external texture's target. */
    protected int textureTarget = GLES20.GL_TEXTURE_2D;
    /** Set by a group: true when the input comes from a framebuffer pass. */
    protected boolean isFlip;
    protected Rotation rotation = Rotation.NORMAL;
    /**
     * These are only stored here; subclasses that keep their own coordinate buffers build them
     * from these values.
     */
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /** The vertex and texture buffers a group shares with its children. */
    protected FloatBuffer globalCubeBuffer;
    protected FloatBuffer globalTextureBuffer;
    protected FloatBuffer globalFlipTextureBuffer;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        runOnDraw = new LinkedList<Runnable>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Fills the matrix with the default vertex transform, the identity.
     */
    public static void getTransform(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    public final void init() {
        // onInitialized runs with the flag already set, so values it queues are applied at the
        // very first draw.
        onInit();
        isInitialized = true;
        onInitialized();
    }

    public void onInit() {
        // Lookups of names that a shader does not declare return -1; GL silently ignores uniform
        // calls on -1.
        programId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(programId, "position");
        uniformTexture = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        // Shaders that declare transformMatrix get the default transform; nothing else sets it.
        int uniformTransform = GLES20.glGetUniformLocation(programId, "transformMatrix");
        if (uniformTransform >= 0) {
            float[] matrix = new float[16];
            getTransform(matrix);
            // glUniform writes to the program in use, so the program is selected before setting
            // the matrix.
            GLES20.glUseProgram(programId);
            GLES20.glUniformMatrix4fv(uniformTransform, 1, false, matrix, 0);
        }
    }

    public void onInitialized() {
    }

    public void destroy() {
        isInitialized = false;
        // The program is deleted before onDestroy runs, so subclass cleanup must not use it.
        GLES20.glDeleteProgram(programId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(final int width, final int height) {
        // Only stores the size; subclasses that override this call super first so outputWidth and
        // outputHeight are current.
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        // The program is selected before the queue is drained so that queued glUniform calls reach
        // this program. The queue is drained even before init, and nothing is drawn in that case.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return;
        }

        // Buffers may be shared with other filters, so each is rewound. Two floats per vertex with
        // stride 0 means tightly packed pairs.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        // With NO_TEXTURE nothing is bound, and the sampler reads whatever unit 0 already holds.
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes are disabled and the input unbound so the next filter in a chain starts
        // without this pass's arrays.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(textureTarget, 0);
    }

    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            // The lock is reentrant and the loop rechecks the list, so a task that queues another
            // task has it run in the same drain.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /** Whether a group draws this filter; filters with a time window override it. */
    public boolean isEnabled() {
        return true;
    }

    public void setFlip(boolean isFlip) {
        this.isFlip = isFlip;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /** Strength of the effect over the input; filters that blend override it. */
    public void setMixRatio(float mixRatio) {
    }

    public void setGlobalBuffers(FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                                 FloatBuffer flipTextureBuffer) {
        globalCubeBuffer = cubeBuffer;
        globalTextureBuffer = textureBuffer;
        globalFlipTextureBuffer = flipTextureBuffer;
    }

    public int getProgram() {
        return programId;
    }

    protected void setFloat(final int location, final float floatValue) {
        // The value is captured now and applied at the next draw. Repeated calls queue repeated
        // writes, and the last one wins.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // FloatBuffer.wrap shares the array rather than copying it, so the values read are
                // those in the array when the task runs.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * May be called from any thread; the lock guards against the GL thread draining the list at
     * the same time.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}
