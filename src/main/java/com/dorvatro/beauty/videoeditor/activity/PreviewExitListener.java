/*
 * Dialog button handler for the camera preview screen: it dismisses the dialog first, then calls
 * openVideoEditor on the activity.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.DialogInterface;

class PreviewExitListener implements DialogInterface.OnClickListener {
   final PlusCameraPreviewActivity activity;

   PreviewExitListener(PlusCameraPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
      this.activity.openVideoEditor();
   }
}
