package meltavik.best.libfacestickercamera.render;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * On the GL thread: gives the camera a texture to draw its preview into and starts the preview.
 */
class SetCameraTask implements Runnable {
    final StickerRenderer renderer;
    final Camera camera;

    SetCameraTask(StickerRenderer renderer, Camera camera) {
        this.renderer = renderer;
        this.camera = camera;
    }

    @Override
    public void run() {
        // Only one camera texture is kept; the old one is released before a new one replaces it.
        if (renderer.surfaceTexture != null) {
            renderer.surfaceTexture.release();
        }
        renderer.textureId = renderer.createTexture();
        renderer.surfaceTexture = new SurfaceTexture(renderer.textureId);
        // The renderer hears of each new camera frame through this listener.
        renderer.surfaceTexture.setOnFrameAvailableListener(renderer);
        try {
            // The texture is set before startPreview so the preview has a target.
            camera.setPreviewTexture(renderer.surfaceTexture);
            camera.setPreviewCallback(renderer);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
