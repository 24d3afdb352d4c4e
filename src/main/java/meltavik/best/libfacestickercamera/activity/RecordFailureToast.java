package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import com.facepp.library.util.b_2;

/**
 * UI-thread step after a failed merge: it resets the record state and UI, then shows a toast.
 */
class RecordFailureToast implements Runnable {

    final ClipCountCheckTask holder;

    RecordFailureToast(ClipCountCheckTask holder) {
        this.holder = holder;
    }

    public void run() {
        holder.holder.activity.onVideoSaved();
        holder.holder.activity.updateRecordUi();
        b_2.a(holder.holder.activity, "Record failure ! please retry!", Toast.LENGTH_SHORT);
    }
}
