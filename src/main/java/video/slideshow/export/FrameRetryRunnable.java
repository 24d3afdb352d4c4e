package video.slideshow.export;

/** Draws the current frame again; the renderer's callback then comes back to the exporter. */
class FrameRetryRunnable implements Runnable {
    final SlideshowExporter exporter;

    FrameRetryRunnable(SlideshowExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void run() {
        // A post that arrives after the renderer is gone or the export was stopped does nothing.
        if (exporter.renderer != null && exporter.running) {
            exporter.renderer.requestRender();
        }
    }
}
