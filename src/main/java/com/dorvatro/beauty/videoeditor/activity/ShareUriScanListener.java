/*
 * Media-scan callback that opens the scanned file through openVideo once the scanner returns a
 * URI. A null URI leaves the screen as it is.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareUriScanListener implements MediaScannerConnection.OnScanCompletedListener {
   final PlusCameraShareActivity activity;

   ShareUriScanListener(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScanCompleted(String scannedPath, Uri uri) {
      if(uri != null) {
         this.activity.openVideo(uri);
      }

   }
}
