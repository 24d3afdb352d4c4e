package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

/**
 * After a recording whose file is missing: resets the record UI and shows the failure toast, on the
 * UI thread.
 */
class MissingClipFailureToast implements Runnable {

    final RecordCompleteTask holder;

    MissingClipFailureToast(RecordCompleteTask holder) {
        this.holder = holder;
    }

    /**
     * Must run on the UI thread, since updateRecordUi() changes views. Input comes back before the
     * toast so a retry can follow at once.
     */
    public void run() {
        holder.activity.restoreInput();
        holder.activity.updateRecordUi();
        ToastUtils.showToast(holder.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
