/*
 * Click handler that calls registerInMediaStore on the share activity, but only when isVideo is
 * set; otherwise the click does nothing.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class ShareRetryClickListener implements View.OnClickListener {
   final PlusCameraShareActivity activity;

   ShareRetryClickListener(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.isVideo) {
         this.activity.registerInMediaStore();
      }
   }
}
