/*
 * Click handler that calls finishWithBack on the share activity.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
   final PlusCameraShareActivity activity;

   ShareButtonClickListener(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finishWithBack();
   }
}
