/*
 * Handles the Yes button of the exit prompt used when shared is false: it reaches the share
 * activity through the stored ShareExitClickListener and calls finishWithShareHome.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.DialogInterface;

class ExitWithoutSaveYesListener implements DialogInterface.OnClickListener {
   final ShareExitClickListener exitListener;

   ExitWithoutSaveYesListener(ShareExitClickListener exitListener) {
      this.exitListener = exitListener;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      this.exitListener.activity.finishWithShareHome();
   }
}
