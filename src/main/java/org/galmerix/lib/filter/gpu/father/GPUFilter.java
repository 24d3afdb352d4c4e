/*
 * Extends the base draw with a second input image. The bitmap passed to setBitmap is kept and, at
 * the next draw on the GL thread, uploaded while texture unit 3 is active. onDrawArraysPre then
 * binds it and its own coordinate array after the base draw has bound the main input, just before
 * the quad is drawn. The second coordinate buffer is rebuilt on every setRotation; the constructor
 * calls it once with NORMAL and no flips, so the buffer exists before the first draw. After
 * destroy and a new init, onInit queues the kept bitmap for upload again.
 */
package org.galmerix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Two-input filter: the second image is a bitmap uploaded to its own texture and sampled as
 * inputImageTexture2 on texture unit 3.
 */
public class GPUFilter extends GPUImageFilter {
    /**
     * Passes both coordinate sets through unchanged; the fragment shader decides how
     * textureCoordinate2 is used.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    protected int attribTextureCoordinate2;
    protected int uniformTexture2;
    /**
     * NO_TEXTURE means nothing is uploaded yet. The upload task checks it, and onDestroy resets
     * it.
     */
    protected int extraTextureId = OpenGlUtils.NO_TEXTURE;
    protected FloatBuffer texture2CoordinatesBuffer;
    private Bitmap bitmap;

    public GPUFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUFilter(String vertexShader, String fragmentShader) {
        // A null fragment source falls back to the pass-through shader, which ignores the second
        // texture.
        super(vertexShader, fragmentShader == null ? NO_FILTER_FRAGMENT_SHADER : fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        attribTextureCoordinate2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        uniformTexture2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
        // onDestroy reset the texture id, so a bitmap kept from before is uploaded anew for the
        // new program.
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    /**
     * Keeps the bitmap and uploads it on the next draw, unless a second texture is already loaded.
     */
    public void setBitmap(final Bitmap bitmap) {
        // A recycled bitmap is ignored and the previous one is kept. Null clears the stored bitmap
        // but queues nothing, so a texture already uploaded stays in use.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                // This runs on the GL thread at the next draw, possibly long after queueing, so
                // the recycle check is repeated here.
                if (extraTextureId == OpenGlUtils.NO_TEXTURE) {
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    // Unit 3 is made active before loading, so the upload does not disturb the
                    // main input bound on unit 0.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    extraTextureId = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The id goes back to NO_TEXTURE so the next init and setBitmap upload a fresh texture
        // rather than skipping.
        GLES20.glDeleteTextures(1, new int[]{extraTextureId}, 0);
        extraTextureId = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
        // The sampler is pointed at unit 3 to match the binding above. The buffer is rewound
        // because every draw reads it from the start.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextureId);
        GLES20.glUniform1i(uniformTexture2, 3);
        texture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0,
                texture2CoordinatesBuffer);
    }

    @Override
    public void setRotation(final Rotation rotation, final boolean flipHorizontal,
                            final boolean flipVertical) {
        super.setRotation(rotation, flipHorizontal, flipVertical);
        float[] buffer = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold eight floats, one (s, t) pair for each of the four quad corners. The flip
        // leaves the buffer positioned for reading.
        FloatBuffer fBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fBuffer.put(buffer);
        fBuffer.flip();
        texture2CoordinatesBuffer = fBuffer;
    }
}
