package app.filter.resource;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Draws the input, then blends each of its textures over it by their alpha.
 */
public class BlendFilter extends GPUImageFilter {
    /** Textures made from item bitmaps; -1 marks an item without a usable bitmap. */
    int[] textureIds = new int[0];

    void releaseTextures() {
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
        // Resetting to an empty array means a second call deletes nothing again.
        textureIds = new int[0];
    }

    public void renderFrame(int framebuffer, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The input is drawn first, and opaque, because blending is not enabled yet.
        onDraw(textureId, cubeBuffer, textureBuffer);
        if (textureIds == null || textureIds.length == 0) {
            return;
        }
        // Each overlay is mixed over what is already drawn by its own alpha. Blending is switched
        // off again afterwards so later draws in this context are not blended.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (int id : textureIds) {
            if (id != -1) {
                onDraw(id, cubeBuffer, textureBuffer);
            }
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onDestroy() {
        releaseTextures();
        super.onDestroy();
    }
}
