/*
 * Dialog button handler for the camera preview screen that only dismisses the dialog and leaves
 * the activity unchanged.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.DialogInterface;

class PreviewDialogDismissListener implements DialogInterface.OnClickListener {
   final PlusCameraPreviewActivity activity;

   PreviewDialogDismissListener(PlusCameraPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }
}
