/*
 * Handles the No button of the prompt shown when shared is true: it only dismisses the dialog and
 * leaves the activity as it is.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.DialogInterface;

class ExportConfirmDismissListener implements DialogInterface.OnClickListener {
   final ShareExitClickListener exitListener;

   ExportConfirmDismissListener(ShareExitClickListener exitListener) {
      this.exitListener = exitListener;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }
}
