package meltavik.best.libfacestickercamera.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;

/**
 * The live camera picture: a GLSurfaceView drawn by a StickerRenderer through the current filter.
 * Size changes, preview frames and captured pixels go to renderListener.
 */
public class GPUStickerImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    public interface RenderListener {
        void onSizeChanged(int width, int height);

        void onPreviewData(byte[] data);

        void onPixelsRead(int[] pixels, int width, int height);
    }

    final StickerRenderer renderer;
    private GLSurfaceView glSurfaceView;
    /**
     * Package-visible so the frame adapter can forward to it; stays null until setRenderListener.
     */
    RenderListener renderListener;

    public GPUStickerImage(Context context) {
        renderer = new StickerRenderer(new GPUImageFilter(), context);
        // The adapter gets this object so it reaches whichever listener is set at the time of each
        // frame.
        renderer.setFrameListener(new StickerFrameAdapter(this));
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        // GLSurfaceView takes these EGL settings only before setRenderer, so they must come first.
        glSurfaceView.setEGLContextClientVersion(2);
        // RGBA 8888 with a 16-bit depth buffer and no stencil, to match the surface format below.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // A GLSurfaceView accepts setRenderer only once, so a view is to be passed here only once.
        glSurfaceView.setRenderer(renderer);
        // Draws only on request, so every state change has to call requestRender to be seen.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Asks for a first frame at once.
        glSurfaceView.requestRender();
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public StickerRenderer getRenderer() {
        return renderer;
    }

    /** Shows the camera's preview, turned by degrees (0, 90, 180, 270) and mirrored as asked. */
    public void setCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        renderer.setCamera(camera);
        Rotation rotation = Rotation.NORMAL;
        // Any other value, such as 45, -90 or 360, stays NORMAL.
        switch (degrees) {
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
        }
        renderer.setRotation(rotation, flipHorizontal, flipVertical);
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        renderer.setFilter(filter);
        requestRender();
    }

    public void requestRender() {
        // Requests made before a view is set are dropped.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }
}
