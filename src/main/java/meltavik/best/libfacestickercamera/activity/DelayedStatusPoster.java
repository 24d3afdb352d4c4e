/*
 * Runnable that blocks its thread for 500 ms and then sends message 26728. RecordMessageHandler
 * answers that message by flashing lightView and setting isCaptureRequested.
 */
package meltavik.best.libfacestickercamera.activity;

class DelayedStatusPoster implements Runnable {
    final TemplateStickerRecordActivity activity;

    DelayedStatusPoster(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
            activity.eventHandler.sendEmptyMessage(26728);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
