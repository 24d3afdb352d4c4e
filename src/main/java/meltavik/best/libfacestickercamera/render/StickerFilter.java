package meltavik.best.libfacestickercamera.render;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * A filter that draws a frame for the recording the same way as for the screen.
 */
public class StickerFilter extends GPUImageFilter {
    /**
     * The same onDraw as on screen, with the caller's texture and buffers.
     */
    public void drawForRecording(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
