/*
 * Calls VideoExporter.convert and maps its result: 0 goes to onStageChanged, which posts success,
 * -1 goes to onTimeChanged, which posts failure, and any other value is ignored.
 */
package org.cynefen.slideshow.save;

class ConvertCheckTask implements Runnable {
    final VideoExporter encoder;

    ConvertCheckTask(VideoExporter _encoder) {
        encoder = _encoder;
    }

    @Override
    public void run() {
        int ret = this.encoder.convert();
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
