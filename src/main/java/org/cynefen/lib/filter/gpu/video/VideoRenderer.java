package org.cynefen.lib.filter.gpu.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;

import video.slideshow.export.BaseExporter;

/**
 * Renderer for exports and offscreen filtering: draws into whatever surface is current on the
 * calling thread (an encoder surface or a pbuffer), from a bitmap or from the frames a decoder
 * writes into its SurfaceTexture, and reports each drawn frame to its callback.
 */
public class VideoRenderer extends VideoSurfaceRenderer {

    public interface Callback {
        void onFrameDrawn();

        void onFrameAvailable(SurfaceTexture surfaceTexture);

        void renderProgress();
    }

    private BaseExporter exporter;
    private Callback callback;
    private boolean encodeEnabled;
    private boolean renderOffscreen;
    private boolean rendering = true;

    public VideoRenderer(BaseExporter exporter, GPUImageFilter filter, int sourceWidth,
                         int sourceHeight, int outputWidth, int outputHeight) {
        super(filter);
        this.exporter = exporter;
        // Sizes are set directly, because init() sizes the output before any surface callback has
        // run.
        this.imageWidth = sourceWidth;
        this.imageHeight = sourceHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        if (callback != null) {
            // Listener events reach the callback under other names: the SurfaceTexture's creation
            // goes to onFrameAvailable, and each new frame goes to renderProgress.
            setUpSurfaceTexture(new SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
                    // Reads the field on every call, so a later setCallback(null) silences the
                    // callback even though the listener stays set.
                    Callback current = VideoRenderer.this.callback;
                    if (current != null) {
                        current.onFrameAvailable(surfaceTexture);
                    }
                }

                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    Callback current = VideoRenderer.this.callback;
                    if (current != null) {
                        current.renderProgress();
                    }
                }
            });
        }
    }

    public void setExporter(BaseExporter exporter) {
        this.exporter = exporter;
    }

    /** Encoding draws on the exporter's surface, current on this thread: set up for it now. */
    public void setEncodeEnabled(boolean encodeEnabled) {
        this.encodeEnabled = encodeEnabled;
        if (encodeEnabled) {
            // init() needs the encoder's GL context current on this thread.
            init();
        }
    }

    /** Offscreen rendering draws bitmaps only: no decoder SurfaceTexture is made. */
    public void setRenderOffscreen(boolean renderOffscreen) {
        this.renderOffscreen = renderOffscreen;
    }

    public void setRotation(Rotation rotation) {
        setRotation(rotation, isFlippedHorizontally(), isFlippedVertically());
    }

    public void setBitmap(Bitmap bitmap, boolean recycle) {
        setImageBitmap(bitmap, recycle);
    }

    /** Sets up the filter and the output size on the GL context current on this thread. */
    public void init() {
        // The GL10 and EGLConfig arguments are not used by these methods, so null is passed.
        onSurfaceCreated(null, null);
        onSurfaceChanged(null, outputWidth, outputHeight);
    }

    @Override
    protected boolean useSurfaceTexture() {
        // Offscreen rendering never makes a SurfaceTexture, even when a listener is set.
        return !renderOffscreen && super.useSurfaceTexture();
    }

    /** Draws one frame now, on the calling thread. */
    public void requestRender() {
        if (!rendering) {
            return;
        }
        // Draws synchronously; queued changes run first, inside onDrawFrame().
        onDrawFrame(null);
        // The exporter hears of a frame only while encoding is enabled.
        if (encodeEnabled && exporter != null) {
            exporter.frameDrawn();
        }
        if (callback != null) {
            callback.onFrameDrawn();
        }
    }

    /** No frame is drawn after this. */
    public void endRender() {
        // Stops drawing but keeps the GL objects; release() frees them.
        rendering = false;
    }

    @Override
    public void release() {
        rendering = false;
        super.release();
    }

    /** Frees the renderer's own GL objects; the filter stays with its owner. */
    public void destroy() {
        release();
    }
}
