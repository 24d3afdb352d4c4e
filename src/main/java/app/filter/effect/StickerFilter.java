/*
 * Renders the input texture as a full quad, then blends stickers over it, each given as a pixel
 * rectangle in the output. For every sticker it takes a cached bitmap or decodes one from its
 * file, uploads it into a single reused extra texture on unit 3, converts its pixel position and
 * size to clip coordinates, and draws it with blending on. The sticker list comes from setStickers
 * and is read on each draw. Bitmaps decoded here are recycled after use, while cached ones are
 * left to their owner.
 */
package app.filter.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import org.galmerix.lib.filter.gpu.father.GPUFilter;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.cynefen.slideshow.save.VideoImage;

// draws the input texture, then each sticker image blended on top at its overlay position
public class StickerFilter extends GPUFilter {
    /**
     * Held by reference from setStickers; null or empty skips the sticker pass. Null entries, and
     * entries with a non-positive width or height, are skipped.
     */
    List<VideoImage> stickers;
    float scale = 1;

    public StickerFilter() {
        super("" +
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
                "" +
                        "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        int error;

        // Pending tasks run before the initialization check, so they still run while the filter is
        // uninitialized. Each glGetError read clears the flag it reports, so each of the three
        // checks points at the steps just before it.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + StickerFilter.class.getName());
        }
        if (!isInitialized) {
            return;
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error) + " " + StickerFilter.class.getName());
        }
        // Buffers are rewound because glVertexAttribPointer reads from the buffer's current
        // position. Each vertex takes two floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);

        if ((error = GLES20.glGetError()) != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error));
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);

        if(stickers!=null && stickers.size()>0){

            float[] cube;
            int iw, ih;
            float x,y,w,h;
            FloatBuffer sceneBuffer2;
            boolean needRecyle;
            VideoImage vi;
            // This blend adds the source color as is and scales what is already drawn by one minus
            // the source alpha, which suits colors already multiplied by their alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // Texture coordinates shared by every sticker quad. v = 1 goes to the two lower
            // vertices and v = 0 to the upper ones, matching the vertex order built below.
            float[] tempCube = new float[]{
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f,
            };
            FloatBuffer tempCubeBuffer = ByteBuffer.allocateDirect(tempCube.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            tempCubeBuffer.put(tempCube).position(0);

            GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, tempCubeBuffer);
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
            for(int istic=0; istic<stickers.size(); istic++){
                vi = stickers.get(istic);
                if(vi==null)continue;
                iw = vi.i_width;
                ih = vi.i_height;

                if(iw>0 && ih>0){

                    Bitmap bmp = null;
                    needRecyle=false;
                    // A live cached bitmap is borrowed. Otherwise the file is decoded and flagged
                    // for recycling after drawing. If decoding throws or returns null, the sticker
                    // is skipped.
                    if(vi.stickerBmp!=null && !vi.stickerBmp.isRecycled()){
                        bmp = vi.stickerBmp;
                    }else{
                        try (FileInputStream input = new FileInputStream(vi.imageFileName)) {
                            bmp = BitmapFactory.decodeStream(input);
                            needRecyle=true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(bmp!=null && !bmp.isRecycled()){

                        // Only one extra texture exists at a time. The previous sticker's texture,
                        // or the last one from the prior frame, is deleted before this upload, and
                        // the last one stays allocated after the loop.
                        if(this.extraTextureId != -1){
                            GLES20.glDeleteTextures(1, new int[]{this.extraTextureId },0);
                        }
                        this.extraTextureId = OpenGlUtils.loadTexture(bmp,-1,false);

                        // Unit 3 keeps the sticker apart from unit 0, and the sampler uniform is
                        // pointed there for the draws that follow.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0+3);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.extraTextureId);
                        GLES20.glUniform1i(uniformTexture, 3);

                        // Converts pixels to clip space with y flipped, so (i_overlayX,
                        // i_overlayY) is the sticker's top-left corner. Example on a 1000x800
                        // output: overlay (250, 200) gives x = -0.5 and y = 0.5, a 500x400 sticker
                        // gives w = h = 1.0, and the quad spans -0.5..0.5 on both axes.
                        x = (vi.i_overlayX*1.0f)/this.outputWidth*2-1;
                        y = ((vi.i_overlayY*1.0f)/this.outputHeight*2-1)*(-1);

                        w = (iw*1.0f)/this.outputWidth*2;
                        h = (ih*1.0f)/this.outputHeight*2;

                        // Vertices run lower-left, lower-right, upper-left, upper-right, the same
                        // strip order as tempCube.
                        cube = new float[]{
                                0+x,   0+y-h,
                                w+x,  0+y-h,
                                0+x, 0+y,
                                w+x,   0+y,
                        };
                        // A new direct buffer in native byte order is built per sticker, since
                        // GLES20 on Android reads client-side vertex arrays only from direct
                        // buffers.
                        sceneBuffer2 = ByteBuffer.allocateDirect(cube.length * 4)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        sceneBuffer2.put(cube).position(0);

                        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, sceneBuffer2);
                        GLES20.glEnableVertexAttribArray(attribPosition);

                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, cube.length/2);
                        GLES20.glDisableVertexAttribArray(attribPosition);

                        // Only bitmaps decoded in this call are recycled; a borrowed stickerBmp is
                        // left alive.
                        if(needRecyle && bmp!=null && !bmp.isRecycled()){
                            bmp.recycle();
                            bmp = null;
                        }
                    }
                }
            }
            GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // Unbinds the texture on the active unit, which is unit 3 once any sticker has been drawn.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    public void setStickers(List<VideoImage> stickers) {
        this.stickers = stickers;
    }
}
