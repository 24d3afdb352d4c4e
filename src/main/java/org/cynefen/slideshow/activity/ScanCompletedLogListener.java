/*
 * After a media scan, logs the resulting uri and shares it through the shareActivity of the
 * ShareMoreListener it holds. A null uri means nothing is shared.
 */
package org.cynefen.slideshow.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class ScanCompletedLogListener implements MediaScannerConnection.OnScanCompletedListener {
    final ShareActivity.ShareMoreListener listener;

    ScanCompletedLogListener(ShareActivity.ShareMoreListener shareMoreListener) {
        this.listener = shareMoreListener;
    }

    public void onScanCompleted(String str, Uri uri) {
        if (uri != null) {
            Log.e("tag", uri.toString() + "  2");
            this.listener.shareActivity.shareVideoUri(uri);
        }
    }
}
