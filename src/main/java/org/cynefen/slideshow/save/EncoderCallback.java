/*
 * Maps VideoExporter events onto the service: a progress fraction becomes a whole-percent step,
 * onStageChanged posts success, and onTimeChanged posts failure.
 */
package org.cynefen.slideshow.save;

class EncoderCallback implements VideoExporter.ExportListener {
    final ConvertService service;

    EncoderCallback(ConvertService _service) {
        service = _service;
    }

    @Override
    public void onProgress(float percent) {
        this.service.broadcastProgress((int) (percent * 100));
    }

    @Override
    public void onStageChanged(int ret) {
        this.service.postSuccess();
    }

    @Override
    public void onTimeChanged(int ret) {
        this.service.postFailed();
    }
}
