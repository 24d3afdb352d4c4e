/*
 * Media-scan callback that posts ProcModeCheckRunnable to delayHandler, so the check runs on that
 * handler's thread instead of the scanner's.
 */
package org.cynefen.slideshow.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedRefreshListener implements MediaScannerConnection.OnScanCompletedListener {
    final ShareActivity activity;

    ScanCompletedRefreshListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onScanCompleted(String str, Uri uri) {
        this.activity.delayHandler.post(new ProcModeCheckRunnable(this));
    }
}
