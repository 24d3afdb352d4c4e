package org.cynefen.slideshow.save;

/**
 * Runs the blocking convert; 0 reports success and -1 reports failure. Any other result fires no
 * callback.
 */
class ConvertCheckTask implements Runnable {
    final VideoExporter encoder;

    ConvertCheckTask(VideoExporter _encoder) {
        encoder = _encoder;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // The start and end times are measured but never used.
        int ret = this.encoder.convert();
        long endTime = System.currentTimeMillis();
        if (ret == 0) {
            if (this.encoder.listener != null) {
                this.encoder.listener.onStageChanged(ret);
            }
        } else if (ret == -1) {
            if (this.encoder.listener != null) {
                this.encoder.listener.onTimeChanged(ret);
            }
        }
    }
}
