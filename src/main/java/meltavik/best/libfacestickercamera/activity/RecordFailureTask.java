/*
 * Posted to the UI thread by RecordCompleteTask when there is no output file. It restores the
 * recording activity's input, refreshes its record UI and shows a short retry toast.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

class RecordFailureTask implements Runnable {
    final RecordCompleteTask parentTask;

    RecordFailureTask(RecordCompleteTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        this.parentTask.activity.restoreInput();
        this.parentTask.activity.updateRecordUi();
        org.cynefen.slideshow.utils.ToastUtils.showToast(this.parentTask.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
