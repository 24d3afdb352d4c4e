/*
 * Runnable for the record activity. It starts recording at once when isDirectRecord is set;
 * otherwise it calls updateRecordingState(false).
 */
package meltavik.best.libfacestickercamera.activity;

class DelayedCameraStarter implements Runnable {
    final TemplateStickerRecordActivity activity;

    DelayedCameraStarter(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDirectRecord)
            activity.toggleRecord();
        else
            activity.updateRecordingState(false);
    }
}
