package video.slideshow.export;

/** The probe result when there is no video item to check: the same as ProbeCallback. */
class ProbeFallbackCallback extends ProbeCallback {

    /**
     * Behaves exactly as ProbeCallback; it overrides nothing.
     */
    ProbeFallbackCallback(SlideshowExporter exporter) {
        super(exporter);
    }
}
