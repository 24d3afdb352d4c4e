/*
 * Hands the activity's refreshRunnable to cameraExecutor, so the refresh runs on the executor's
 * thread instead of the thread that runs this task.
 */
package meltavik.best.libfacestickercamera.activity;

/**
 * 提交任务到执行器
 */
class ExecuteRecordTaskRunnable implements Runnable {
    final TemplateStickerRecordActivity activity;

    ExecuteRecordTaskRunnable(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cameraExecutor.execute(activity.refreshRunnable);
    }
}
