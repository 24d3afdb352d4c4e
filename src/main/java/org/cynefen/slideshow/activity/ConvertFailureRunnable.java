/*
 * Resets ShareActivity after a reverse conversion fails. It shows a toast chosen by the failure
 * index, clears both reverse flags, stops and drops the converter, and deletes any output file
 * named in convertParam.
 */
package org.cynefen.slideshow.activity;

import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import org.cynefen.slideshow.utils.ToastUtils;

class ConvertFailureRunnable implements Runnable {
    final ProcessProgressListener owner;
    final int index;

    ConvertFailureRunnable(ProcessProgressListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // Stores the current time, whereas ConvertStartRunnable stores a time 5000 ms earlier.
        ShareActivity.lastReverseStartTime = System.currentTimeMillis();
        // Index 1 and indexes 2 or 3 each have their own message, and 0 or any other value shows
        // the generic failure.
        if (index == 1) {
            ToastUtils.showToast(owner.activity, "The video is destroyed!", Toast.LENGTH_SHORT);
        } else if (index == 2 || index == 3) {
            ToastUtils.showToast(owner.activity, "Not Support Video Format, temporarily!", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(owner.activity, "Reverse Failure!", Toast.LENGTH_SHORT);
        }
        owner.activity.reverseCompleted = false;
        owner.activity.isReversing = false;
        // The null check lets this run safely even after the converter has already been released.
        if (owner.activity.reverseVideoConverter != null) {
            owner.activity.reverseVideoConverter.stop();
            owner.activity.reverseVideoConverter = null;
        }
        // A null or empty name skips deletion, and delete errors are only printed.
        if (!TextUtils.isEmpty(owner.activity.convertParam.outputFileName)) {
            try {
                File f = new File(owner.activity.convertParam.outputFileName);
                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
