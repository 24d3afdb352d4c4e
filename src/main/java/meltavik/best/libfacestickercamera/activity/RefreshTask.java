/*
 * Reapplies the current effect and then updates the preview size, in that order, on whichever
 * thread runs it.
 */
package meltavik.best.libfacestickercamera.activity;

class RefreshTask implements Runnable {
    final TemplateStickerRecordActivity.PreviewFrameListener frameListener;

    RefreshTask(TemplateStickerRecordActivity.PreviewFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void run() {

        frameListener.activity.applyCurrentEffect();
        frameListener.activity.updatePreviewSize();

    }
}
