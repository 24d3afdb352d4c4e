/*
 * After a scan, hands the path captured at construction and the scanned uri to shareToPackage; the
 * scan's own path argument is ignored.
 */
package org.cynefen.slideshow.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedShareListener implements MediaScannerConnection.OnScanCompletedListener {
    final ShareActivity activity;
    final String filePath;

    ScanCompletedShareListener(ShareActivity activity, String str) {
        this.activity = activity;
        this.filePath = str;
    }

    public void onScanCompleted(String str, Uri uri) {
        // A null uri means the file got no content uri, so nothing is shared.
        if (uri != null) {
            this.activity.shareToPackage(this.filePath, uri);
        }
    }
}
