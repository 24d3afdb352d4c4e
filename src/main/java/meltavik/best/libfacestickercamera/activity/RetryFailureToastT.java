package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

/**
 * Same reset and failure toast, run on the UI thread.
 */
class RetryFailureToastT implements Runnable {

    final RecordCompleteTask holder;

    RetryFailureToastT(RecordCompleteTask holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.onVideoSaved();
        holder.activity.updateRecordUi();
        ToastUtils.showToast(holder.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
