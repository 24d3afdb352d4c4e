package meltavik.best.libfacestickercamera.render;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;

/**
 * The camera preview through a filter: owns the GLSurfaceView's StickerRenderer, draws on request
 * (each camera frame asks for one) and passes the renderer's frame events to renderListener.
 */
public class GPUStickerImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    public interface RenderListener {
        void onSizeChanged(int width, int height);

        void onPreviewData(byte[] data);

        /** pixels is null when the read failed. */
        void onPixelsRead(int[] pixels, int width, int height);
    }

    public RenderListener renderListener;
    private final GLSurfaceView glSurfaceView;
    private final StickerRenderer renderer;

    public GPUStickerImage(Context context, GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        renderer = new StickerRenderer(new GPUImageFilter(), context);
        renderer.setFrameListener(new StickerFrameAdapter(this));
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** Previews camera, its frames turned by degrees (0, 90, 180, 270) and flipped as asked. */
    public void setCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        renderer.setCamera(camera);
        Rotation rotation = Rotation.NORMAL;
        if (degrees == 90) {
            rotation = Rotation.ROTATION_90;
        } else if (degrees == 180) {
            rotation = Rotation.ROTATION_180;
        } else if (degrees == 270) {
            rotation = Rotation.ROTATION_270;
        }
        renderer.setRotation(rotation, flipHorizontal, flipVertical);
    }

    public void setFilter(GPUImageFilter filter) {
        renderer.setFilter(filter);
        requestRender();
    }

    public void requestRender() {
        glSurfaceView.requestRender();
    }
}
