package video.slideshow.export;

/**
 * Result of the encoder probe: encoding starts at the size found; with none, the listener is told
 * to retry smaller.
 */
class ProbeCallback implements CodecProbe.ResultListener {
    final SlideshowExporter exporter;

    ProbeCallback(SlideshowExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onSuccess(int width, int height) {
        // Size is stored before the message is sent, so startEncoding on the handler thread sees
        // it.
        exporter.outputWidth = width;
        exporter.outputHeight = height;
        // With no handler the result is dropped.
        if (exporter.handler != null) {
            exporter.handler.sendEmptyMessage(SlideshowExporter.HandlerEncoderStart);
        }
    }

    @Override
    public void onFailed() {
        if (exporter.handler != null) {
            exporter.handler.sendEmptyMessage(SlideshowExporter.HandlerResourceInputError);
        }
    }
}
