/*
 * Draws the texture in extraTextureId on texture unit 3 through a pass-through shader, in place of
 * the textureId and buffers handed to onDraw. Its quad gives the left-edge vertices a w of offset
 * + 1, so the perspective divide pulls that edge toward the center. With an identity
 * transformMatrix and offset 1, w is 2 and the left corners land at (-0.5, -0.5) and (-0.5, 0.5)
 * while the right edge stays full height.
 */
package app.filter.effect;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUFilter;

public class TextureDrawFilter extends GPUFilter {
    float offset = 1.0f;

    public TextureDrawFilter() {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 transformMatrix;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program must be in use before runPendingOnDrawTasks() and the uniform and attribute calls below.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        int error = 0;
        // Logs any GL error raised so far, including by the pending tasks just run, as a hex code
        // with the class name; the error does not stop the draw.
        if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + TextureDrawFilter.class.getName());
        }

        // Nothing is drawn until isInitialized is set, but the program stays bound either way.
        if (!isInitialized) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextureId);
        // The sampler is pointed at unit 3 to match the texture bound just above.
        GLES20.glUniform1i(uniformTexture, 3);
        // left-edge vertices get w = offset + 1
         float _gl_cube[] = {
                -1f, -1f, 0f, offset+1f,
                1f, -1f, 0f, 1f,
                -1f, 1f, 0f, offset+1f,
                1f, 1f, 0f, 1f
        };
         // The buffer passed in is replaced by a new direct buffer in native byte order holding
         // four floats per vertex, rebuilt each draw from the current offset.
         cubeBuffer =  ByteBuffer
                .allocateDirect(_gl_cube.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(_gl_cube).position(0);

        GLES20.glVertexAttribPointer(attribPosition, 4, GLES20.GL_FLOAT, false, 0,
                cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        // Bottom vertices sample t = 1 and top vertices t = 0, so texture rows are read flipped
        // relative to clip-space y.
        float _gl_tex_cube[] = {
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f};

        textureBuffer =  ByteBuffer
                .allocateDirect(_gl_tex_cube.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(_gl_tex_cube).position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


        // Attributes are disabled and unit 3 unbound after the draw, so later draws do not inherit
        // these arrays or this binding.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }
    /**
     * An offset of 0 gives w 1 and a plain full-screen quad; an offset of -1 gives the left edge a
     * w of 0.
     */
    public void setOffset(float offset){
        this.offset=offset;
    }
    @Override
    protected void onDrawArraysPre() {
        // Sets up the second texture coordinate attribute and sampler on unit 3, the unit onDraw
        // binds, and rewinds texture2CoordinatesBuffer so the pointer starts at its first pair.
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextureId);
        GLES20.glUniform1i(uniformTexture2, 3);
        texture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, texture2CoordinatesBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}
