/*
 * Wraps a VideoSurfaceRenderer and the GLSurfaceView it draws into: setters forward to the
 * renderer, and most then call requestRender so the on-demand view draws again. The renderer
 * queues filter, image, video-size and surface-texture changes and runs them at the start of its
 * next frame, so the redraw that follows is what applies them. The WithoutRender variants skip
 * that redraw so several changes can share one frame. Until setGLSurfaceView is called,
 * requestRender does nothing.
 */
package org.cynefen.lib.filter.gpu.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;

/**
 * Drives a GLSurfaceView: shows a still image or decoded video frames through a filter.
 */
public class GPUVideoImage extends GPUImage {
    /**
     * Made with a default GPUImageFilter, which setFilter replaces.
     */
    public final VideoSurfaceRenderer renderer;
    private GLSurfaceView glSurfaceView;
    private Bitmap currentBitmap;

    public GPUVideoImage(Context context) {
        super(context);
        renderer = new VideoSurfaceRenderer(new GPUImageFilter());
    }

    /**
     * Attaches the view: GLES 2, the renderer, and drawing on request only. With translucent, the
     * surface keeps an alpha channel.
     */
    public void setGLSurfaceView(GLSurfaceView view, boolean translucent) {
        glSurfaceView = view;
        // The context version and config chooser must be set before setRenderer, which
        // GLSurfaceView requires.
        glSurfaceView.setEGLContextClientVersion(2);
        if (translucent) {
            // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil.
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // Places the surface above the window, so its transparent pixels show the content
            // behind the view.
            glSurfaceView.setZOrderOnTop(true);
        }
        glSurfaceView.setRenderer(renderer);
        // Draws only on request, which is why every setter that changes the picture calls
        // requestRender.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    public void setFilter(GPUImageFilter filter) {
        setFilterWithoutRender(filter);
        requestRender();
    }

    public void setFilterWithoutRender(GPUImageFilter filter) {
        renderer.setFilter(filter);
    }

    public void setImage(Bitmap bitmap) {
        setImageWithoutRender(bitmap);
        requestRender();
    }

    public void setImageWithoutRender(Bitmap bitmap) {
        // Kept for refreshImage and getImage; recycle false keeps the caller's bitmap usable after
        // the upload, so it can be uploaded again.
        currentBitmap = bitmap;
        renderer.setImageBitmap(bitmap, false);
    }

    /** Drops the still image, so video frames show again. */
    public void destroyImage() {
        currentBitmap = null;
        renderer.deleteImage();
    }

    public void setScaleType(ScaleType scaleType) {
        setScaleTypeWithoutDeleteImage(scaleType);
        // The scale type is applied and a redraw requested, then the still image is dropped;
        // setScaleTypeWithoutDeleteImage keeps it.
        destroyImage();
    }

    public void setScaleTypeWithoutDeleteImage(ScaleType scaleType) {
        setScaleTypeWithoutRender(scaleType);
        requestRender();
    }

    public void setScaleTypeWithoutRender(ScaleType scaleType) {
        renderer.setScaleType(scaleType);
    }

    /** Size of the video frames the decoder writes. */
    public void setOutputSize(int width, int height) {
        renderer.setVideoSize(width, height);
        requestRender();
    }

    public void setRotation(Rotation rotation) {
        // Keeps both current flip flags and changes only the rotation.
        renderer.setRotation(rotation, renderer.isFlippedHorizontally(), renderer.isFlippedVertically());
        requestRender();
    }

    public void setBackgroundColor(int color) {
        // Channels 0..255 become 0..1: 0xFF808080 gives 0.502 for red, green and blue and 1.0 for
        // alpha.
        renderer.setBackgroundColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
        requestRender();
    }

    /** Uploads the current image again, after the view's size or ratio changed. */
    public void refreshImage() {
        // A recycled bitmap cannot be uploaded, so it is skipped, but a redraw is still requested.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            renderer.setImageBitmap(currentBitmap, false);
        }
        requestRender();
    }

    public boolean isFlipHorizontally() {
        return renderer.isFlippedHorizontally();
    }

    public boolean isFlipVertically() {
        return renderer.isFlippedVertically();
    }

    public void setFlipHorizontally(boolean flipHorizontally) {
        renderer.setRotation(renderer.getRotation(), flipHorizontally, renderer.isFlippedVertically());
        requestRender();
    }

    public void setFlipVertically(boolean flipVertically) {
        renderer.setRotation(renderer.getRotation(), renderer.isFlippedHorizontally(), flipVertically);
        requestRender();
    }

    public SurfaceTexture getSurfaceTexture() {
        return renderer.getSurfaceTexture();
    }

    public void setUpSurfaceTexture(VideoSurfaceRenderer.SurfaceTextureListener listener) {
        renderer.setUpSurfaceTexture(listener);
        // The renderer creates the SurfaceTexture at the start of its next draw, so a draw is
        // requested to make that happen.
        requestRender();
    }

    public void setAutoCleanBeforeDraw(boolean clean) {
        renderer.setAutoCleanBeforeDraw(clean);
    }

    public void setCleanBeforeDraw(boolean clean) {
        renderer.setCleanBeforeDraw(clean);
    }

    public void setImageCleanBeforeDraw(boolean clean) {
        renderer.setImageCleanBeforeDraw(clean);
    }

    public void setRenderEnabled(boolean enabled) {
        // While disabled, the renderer still clears and runs its queued changes but draws no
        // image.
        renderer.setRenderEnabled(enabled);
        requestRender();
    }

    public Bitmap getImage() {
        return currentBitmap;
    }

    /** Frees the renderer's GL objects on the GL thread. */
    public void release() {
        if (glSurfaceView != null) {
            // GL objects can only be freed with their context current, so cleanup runs on the
            // view's GL thread; without a view nothing is queued.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.release();
                }
            });
        }
    }
}
