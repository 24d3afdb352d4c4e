/*
 * Media-scan callback that shares the scanned file through shareToPackage once it has a URI. A
 * null URI means the scan produced no entry, and nothing is shared.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareFileScanListener implements MediaScannerConnection.OnScanCompletedListener {
   final PlusCameraShareActivity activity;
   final String path;

   ShareFileScanListener(PlusCameraShareActivity activity, String path) {
      this.activity = activity;
      this.path = path;
   }

   @Override
   public void onScanCompleted(String scannedPath, Uri uri) {
      if(uri != null) {
         this.activity.shareToPackage(this.path, uri);
      }

   }
}
