/*
 * Draws the incoming texture as a full-screen quad with a pass-through shader, then lets a
 * subclass draw its own content on top through renderFrame with blending turned on.
 * onOutputSizeChanged combines a perspective projection and a view translation into mvpMatrix and
 * records the output size, which subclasses can read. onDraw binds the program, runs queued tasks,
 * draws the quad from two-component position and texture coordinates, and then calls renderFrame
 * with playPosition, which callers set through setPlayPosition.
 */
package org.cynefen.lib.filter.gpu.magicfinger;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public abstract class MagicFingerBase extends GPUImageFilter {

    /**
     * The value is passed to renderFrame on every later onDraw; it is stored as an int, so
     * subclasses only ever receive whole-number positions even though renderFrame takes a float.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    protected final Context context;

    protected int playPosition = 0;
    protected int blendMode = 0;
    protected boolean enabled = true;
    protected long lastFrameTime = -1;

    protected int width, height;
    /**
     * projectionMatrix and viewMatrix are only scratch inputs for mvpMatrix and are rebuilt on
     * each size change.
     */
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];
    protected int textureLocation = -1;

    public MagicFingerBase(Context context) {
        // The vertex shader multiplies position by transformMatrix with w forced to 1.0; the
        // fragment shader copies the sampled texel unchanged.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 transformMatrix;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
        this.context = context;
    }


    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // A 45 degree vertical field of view, near plane 1 and far plane 10; for a 720 by 1280
        // output the aspect ratio is 720 / 1280 = 0.5625.
        Matrix.perspectiveM(projectionMatrix, 0, 45, (float) width / height, 1.0f, 10);
        Matrix.setIdentityM(viewMatrix, 0);

        float eyeX = 0f;
        float eyeY = 0f;
        float eyeZ = -5f;
        // Moving the scene 5 units along negative z puts geometry at z = 0 at eye depth 5, inside
        // the 1 to 10 near and far range.
        Matrix.translateM(viewMatrix, 0, eyeX, eyeY, eyeZ);
        // Projection times view means a vertex is translated first and projected second; swapping
        // the operands would give a different matrix.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        // Queued tasks run after glUseProgram, so any uniforms they set go to this program.
        runPendingOnDrawTasks();

        // Errors are only logged; drawing continues.
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err) + " " + this.getClass()
                    .getName());
        }

        // When not initialized, nothing is drawn and renderFrame is not called, but queued tasks
        // have already run.
        if (!isInitialized) {
            return;
        }

        // A textureId of -1 skips binding and leaves whatever texture is already bound in place.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }

        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err) + " " + this.getClass()
                    .getName());
        }

        ((Buffer) vertexBuffer).position(0);
        // Each vertex reads two packed floats (stride 0), so each buffer needs at least 8 floats
        // for the 4 vertices drawn below; the buffer position is reset first so reading starts at
        // its beginning.
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Both arrays are disabled before renderFrame, so subclass drawing does not inherit these
        // attribute arrays.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);

        // particles are drawn on top with additive blending
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        renderFrame(playPosition);
        // Blending is enabled only around renderFrame, so the base quad above is always drawn
        // opaque.
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Called once per onDraw, after the base quad, with additive blending enabled and program and
     * texture state left as set above.
     */
    protected abstract void renderFrame(float position);

    /**
     * Overridden with an empty body, so this class adds no work at that hook.
     */
    @Override
    protected void onDrawArraysPre() {
    }
}
