package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

/**
 * Resets the record UI and shows the failure toast; it must run on the UI thread.
 */
class RetryFailureToastS implements Runnable {

    final RecordCompleteTask holder;

    RetryFailureToastS(RecordCompleteTask holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.onVideoSaved();
        holder.activity.updateRecordUi();
        ToastUtils.showToast(holder.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
