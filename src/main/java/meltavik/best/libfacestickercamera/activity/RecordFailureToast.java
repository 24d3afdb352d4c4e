/*
 * On the UI thread after a failed merge, restores input, refreshes the record UI and shows a short
 * retry toast, reaching the activity through two holders.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

class RecordFailureToast implements Runnable {

    final ClipCountCheckTask holder;

    RecordFailureToast(ClipCountCheckTask holder) {
        this.holder = holder;
    }

    public void run() {
        holder.holder.activity.restoreInput();
        holder.holder.activity.updateRecordUi();
        ToastUtils.showToast(holder.holder.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
