/*
 * Handles the No button of the exit prompt used when shared is false: it only dismisses the
 * dialog, so the user stays on the share screen.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.DialogInterface;

class ExitWithoutSaveDismissListener implements DialogInterface.OnClickListener {
   final ShareExitClickListener exitListener;

   ExitWithoutSaveDismissListener(ShareExitClickListener exitListener) {
      this.exitListener = exitListener;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }
}
