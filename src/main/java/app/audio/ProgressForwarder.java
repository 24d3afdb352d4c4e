package app.audio;

/**
 * Hands the WAV conversion progress of one item to the composer as its type-2 progress.
 */
class ProgressForwarder implements WavConverter.ProgressListener {

    final AudioComposer composer;

    final int itemIndex;

    ProgressForwarder(AudioComposer composer, int itemIndex) {
        this.composer = composer;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onProgress(float progress) {
        // Type 2 marks WAV conversion; itemIndex tells the composer which item the 0..1 share
        // belongs to.
        composer.reportProgress(2, progress, itemIndex);
    }
}
