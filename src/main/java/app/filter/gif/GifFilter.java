/*
 * Draws the filter's input, then blends over it each GIF sticker whose range holds the time given
 * to setFrameTime, seeking its decoded animation to the time elapsed within that range. setGifs
 * decodes every sticker ahead of time into drawables and bitmaps kept in lists parallel to gifs,
 * so index i in all three is the same sticker. Every sticker frame is uploaded into one texture
 * that is reused across stickers and draws; onDestroy deletes it and recycles the bitmaps.
 */
package app.filter.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import com.cynefen.slideshow.save.VideoGif;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Draws the input, then each GIF sticker whose time range holds the frame time, at the frame of
 * its animation for that time, on its quad (corners in -1..1 output coordinates).
 */
public class GifFilter extends GPUImageFilter {
    private List<VideoGif> gifs = new ArrayList<VideoGif>();
    private final Context context;
    /**
     * Entries are null where a sticker has no file name or its decode failed, which is why the
     * draw loop checks each one.
     */
    private final List<GifDrawable> drawables = new ArrayList<GifDrawable>();
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private long frameTime;
    /**
     * The id kept here is passed back into each texture load and deleted only in onDestroy.
     */
    private int stickerTextureId = OpenGlUtils.NO_TEXTURE;
    private final FloatBuffer stickerTextureBuffer;

    public GifFilter(Context context) {
        this.context = context;
        // The unrotated texture coordinates are built once in a direct, native-order buffer, as
        // glVertexAttribPointer reads client memory in that form.
        stickerTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        stickerTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
    }

    /** Decodes each sticker's GIF once, from the assets (type 0) or a file (type 1), and draws its first frame. */
    public void setGifs(List<VideoGif> gifs) {
        // A null list becomes an empty one, so onDraw's isEmpty check can return early.
        this.gifs = gifs == null ? new ArrayList<VideoGif>() : gifs;
        drawables.clear();
        frames.clear();
        for (VideoGif gif : this.gifs) {
            GifDrawable drawable = null;
            Bitmap frame = null;
            try {
                if (gif.imageFileName != null) {
                    drawable = gif.fileType == 0 ? new GifDrawable(context.getAssets(), gif.imageFileName)
                            : new GifDrawable(gif.imageFileName);
                    // The bitmap is sized to the GIF's own dimensions and reused as the drawing
                    // target for every later frame.
                    frame = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, frame.getWidth(), frame.getHeight());
                    drawable.draw(new Canvas(frame));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawables.add(drawable);
            frames.add(frame);
        }
    }

    public void setFrameTime(long timeMs) {
        this.frameTime = timeMs;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (!isInitialized || gifs.isEmpty()) {
            return;
        }
        GLES20.glUseProgram(programId);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA blends as if the sticker colours are already multiplied by
        // their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (int i = 0; i < gifs.size(); i++) {
            VideoGif gif = gifs.get(i);
            Bitmap frame = frames.get(i);
            if (gif == null || gif.coord == null || frame == null || frame.isRecycled()
                    || frameTime < gif.i_startMSec || frameTime > gif.i_endMSec) {
                continue;
            }
            GifDrawable drawable = drawables.get(i);
            if (drawable != null && drawable.getDuration() > 0) {
                // Elapsed time wraps by the animation length so the GIF loops; a 1000 ms GIF
                // starting at 2000 ms shows its 500 ms frame at 3500 ms.
                drawable.seekTo((int) ((frameTime - (long) gif.i_startMSec) % drawable.getDuration()));
                // The bitmap is cleared first so transparent parts of the new frame do not keep
                // pixels of the previous one.
                frame.eraseColor(Color.TRANSPARENT);
                drawable.draw(new Canvas(frame));
            }
            stickerTextureId = OpenGlUtils.loadTexture(frame, stickerTextureId, false);
            // A new direct buffer is built from each sticker's corners on every draw; four x, y
            // pairs are drawn as a triangle strip, so their order sets the quad's shape.
            FloatBuffer quad = ByteBuffer.allocateDirect(gif.coord.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(gif.coord).position(0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stickerTextureId);
            GLES20.glUniform1i(uniformTexture, 0);
            GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, quad);
            GLES20.glEnableVertexAttribArray(attribPosition);
            GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, stickerTextureBuffer);
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(attribPosition);
            GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        }
        // Blending and the texture binding are reset so later filters start from the default
        // state.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onDestroy() {
        if (stickerTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{stickerTextureId}, 0);
            stickerTextureId = OpenGlUtils.NO_TEXTURE;
        }
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        frames.clear();
        drawables.clear();
        // The parent is destroyed last, after this filter's own texture and bitmaps are freed.
        super.onDestroy();
    }
}
