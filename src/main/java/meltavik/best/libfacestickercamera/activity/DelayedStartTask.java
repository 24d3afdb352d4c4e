/*
 * Starts the camera preview through the activity when run, unless the activity has been destroyed
 * by then.
 */
package meltavik.best.libfacestickercamera.activity;

class DelayedStartTask implements Runnable {

    final TemplateStickerRecordActivity activity;

    DelayedStartTask(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed) {
            activity.startPreviewWhenReady();
        }
    }
}
