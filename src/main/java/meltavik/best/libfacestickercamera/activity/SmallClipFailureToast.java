package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

/**
 * After a clip too small to keep: resets the record UI and shows the failure toast; it must run on
 * the UI thread.
 */
class SmallClipFailureToast implements Runnable {

    final RecordCompleteTask holder;

    SmallClipFailureToast(RecordCompleteTask holder) {
        this.holder = holder;
    }

    /**
     * Posted to the UI thread: updateRecordUi() resizes views. The toast asks for a retry, so
     * input is given back first.
     */
    public void run() {
        holder.activity.restoreInput();
        holder.activity.updateRecordUi();
        ToastUtils.showToast(holder.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
