package meltavik.best.libfacestickercamera.render;

import android.opengl.GLES20;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * On the GL thread: replaces the renderer's filter, destroying the old one.
 */
class SetFilterTask implements Runnable {
    final StickerRenderer renderer;
    final GPUImageFilter filter;

    SetFilterTask(StickerRenderer renderer, GPUImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        GPUImageFilter old = renderer.filter;
        renderer.filter = filter;
        // Setting the same filter again does not destroy it; it is only set up again.
        if (old != null && old != filter) {
            old.destroy();
        }
        renderer.filter.init();
        GLES20.glUseProgram(renderer.filter.getProgram());
        // Sized to the renderer's current surface, so the new filter draws at full size.
        renderer.filter.onOutputSizeChanged(renderer.surfaceWidth, renderer.surfaceHeight);
    }
}
