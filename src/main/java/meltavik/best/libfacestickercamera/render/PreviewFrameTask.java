package meltavik.best.libfacestickercamera.render;

import android.hardware.Camera;

/**
 * On the GL thread: takes the size of a new preview frame, fits the picture to it and marks a
 * frame as ready to draw. The picture itself comes through the camera texture.
 */
class PreviewFrameTask implements Runnable {
    final StickerRenderer renderer;
    final Camera.Size size;
    final byte[] data;
    final Camera camera;

    PreviewFrameTask(StickerRenderer renderer, Camera.Size size, byte[] data, Camera camera) {
        this.renderer = renderer;
        this.size = size;
        this.data = data;
        this.camera = camera;
    }

    @Override
    public void run() {
        // Vertices are rebuilt only when the size changes, for example from 1280x720 to 640x480.
        if (renderer.frameWidth != size.width || renderer.frameHeight != size.height) {
            renderer.frameWidth = size.width;
            renderer.frameHeight = size.height;
            renderer.updateVertices();
        }
        // Set on every frame, whether the size changed or not.
        renderer.frameReady = true;
        // The buffer goes back to the camera's queue once the frame is handled.
        camera.addCallbackBuffer(data);
    }
}
