/*
 * Starts recording on the activity when run, so the start can be posted or delayed as a task.
 */
package meltavik.best.libfacestickercamera.activity;

/**
 * 开启录制
 */
class RecordStartRunnable implements Runnable {
    final TemplateStickerRecordActivity activity;

    RecordStartRunnable(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startRecord();
    }
}
