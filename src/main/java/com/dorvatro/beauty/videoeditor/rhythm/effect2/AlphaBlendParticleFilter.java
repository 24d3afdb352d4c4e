/*
 * Two-input filter that draws its input texture and overlays a second texture, mixing the two by
 * the second texture's alpha. The second texture comes from setSecondBitmap or, on each frame,
 * from an optional BitmapProvider. Either way a TextureUpdateTask is queued and does the upload on
 * the GL thread when pending draw tasks run. onInit looks up the second sampler and coordinate
 * attribute and allocates the buffer that onDraw refills with secondCoords on every frame.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class AlphaBlendParticleFilter extends GPUImageFilter {


    public interface BitmapProvider {
        Bitmap getBitmap();
    }

    /**
     * GL texture id of the overlay, -1 until TextureUpdateTask first loads one; it is
     * package-private so that task can replace it.
     */
    int secondTexture = -1;
    // 第二个纹理
    private int inputTexture2Location;
    /**
     * Overlay coordinates, one (s, t) pair per triangle-strip vertex, in the same order as the
     * quad positions.
     */
    private float[] secondCoords = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    private int coordAttrib2Location;
    private FloatBuffer textureBuffer2;
    private BitmapProvider bitmapProvider;
    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        // The provider hook runs before pending tasks, so a bitmap it queues is uploaded within
        // this same draw.
        onDrawArraysPre();
        runPendingOnDrawTasks();
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR){
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err) + " " + AlphaBlendParticleFilter.class.getName());
        }

        if (!isInitialized) {
            return;
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        // 2 纹理
        if (secondTexture!=-1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
            GLES20.glUniform1i(inputTexture2Location, 3);
        }
        // Null until onInit allocates it; after that the eight coordinates are rewritten from
        // position 0 on each draw before being handed to GL.
        if (textureBuffer2!=null){
            textureBuffer2.clear();
            textureBuffer2.position(0);
            textureBuffer2.put(secondCoords).position(0);
            GLES20.glVertexAttribPointer(coordAttrib2Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer2);
            GLES20.glEnableVertexAttribArray(coordAttrib2Location);
        }

        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR){
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err) + " " + AlphaBlendParticleFilter.class.getName());
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR){
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err) + " " + AlphaBlendParticleFilter.class.getName());
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Disabled whether or not it was enabled above, so the attribute never stays on for the
        // next filter.
        GLES20.glDisableVertexAttribArray(coordAttrib2Location);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    public AlphaBlendParticleFilter() {
        // The fragment shader outputs mix(v1.rgb, v2.rgb, v2.a) with alpha 1, so a red input under
        // a white overlay of alpha 0.25 gives (1, 0.25, 0.25).
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n attribute vec4 inputTextureCoordinate2;\n uniform mat4 transformMatrix;\nvarying vec2 textureCoordinate;\n varying vec2 textureCoordinate2;\n void main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n  textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n   precision highp float;\n#else \n   precision mediump float;\n#endif \nvarying highp vec2 textureCoordinate;\n varying highp vec2 textureCoordinate2;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;\n void main()\n{\n     vec4 v1 = texture2D(inputImageTexture,textureCoordinate);\n     vec4 v2 = texture2D(inputImageTexture2,textureCoordinate2);\n     gl_FragColor = vec4(mix(v1.rgb,v2.rgb,v2.a),1.0);\n}");
    }

    public void setSecondBitmap(Bitmap bitmap){
        runOnDraw(new TextureUpdateTask(this, bitmap));
    }
    public void setBitmapProvider(BitmapProvider bitmapProvider){
        this.bitmapProvider=bitmapProvider;
    }
    @Override
    public void onInit() {
        super.onInit();
        inputTexture2Location=GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        coordAttrib2Location=GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        // 8 floats at 4 bytes each give a 32-byte direct buffer in native byte order, the form
        // glVertexAttribPointer needs for client-side arrays.
        textureBuffer2 = ByteBuffer.allocateDirect(secondCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Only a non-null bitmap that has not been recycled is queued; otherwise the previous
        // overlay texture stays in use.
        if (bitmapProvider!=null){
            Bitmap bitmap = bitmapProvider.getBitmap();
            if (bitmap!=null && !bitmap.isRecycled()){
                setSecondBitmap(bitmap);
            }
        }
    }

    @Override
    public void onInitialized(){
        super.onInitialized();
    }


}
