package meltavik.best.libfacestickercamera.activity;

/**
 * Reapplies the current effect and only then updates the preview size, in that order.
 */
class RefreshTask implements Runnable {
    final TemplateStickerRecordActivity.PreviewFrameListener worker;

    RefreshTask(TemplateStickerRecordActivity.PreviewFrameListener worker) {
        this.worker = worker;
    }

    public void run() {

        worker.activity.applyCurrentEffect();
        worker.activity.updatePreviewSize();

    }
}
