package video.slideshow.export;

/** The audio stage's thread: encodes the mixed WAV (or silence) into the audio track. */
class AudioMixRunnable implements Runnable {
    final SlideshowExporter exporter;

    AudioMixRunnable(SlideshowExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void run() {
        exporter.startAudioEncoding();
    }
}
