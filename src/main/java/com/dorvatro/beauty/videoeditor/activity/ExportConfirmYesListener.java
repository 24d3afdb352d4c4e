/*
 * Handles the Yes button of the prompt shown when shared is true, finishing the share activity by
 * one of two paths.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.DialogInterface;

class ExportConfirmYesListener implements DialogInterface.OnClickListener {
   final ShareExitClickListener exitListener;

   ExportConfirmYesListener(ShareExitClickListener exitListener) {
      this.exitListener = exitListener;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      // shared is read again at click time, not when the dialog was built, so a change in between
      // picks the finishWithShareHome path instead.
      if(this.exitListener.activity.shared) {
         this.exitListener.activity.finishAfterConvert();
      } else {
         this.exitListener.activity.finishWithShareHome();
      }
   }
}
