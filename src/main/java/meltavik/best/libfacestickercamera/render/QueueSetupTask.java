package meltavik.best.libfacestickercamera.render;

/**
 * On the GL thread: sets the filter up again for the current surface.
 */
class QueueSetupTask implements Runnable {
    final StickerRenderer renderer;

    QueueSetupTask(StickerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Runs on the GL thread because filter setup needs the current GL context.
        renderer.onFilterInit();
    }
}
