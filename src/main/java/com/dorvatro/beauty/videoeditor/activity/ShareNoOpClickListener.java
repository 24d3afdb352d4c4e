/*
 * Click handler that does nothing when clicked.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class ShareNoOpClickListener implements View.OnClickListener {
   final PlusCameraShareActivity activity;

   ShareNoOpClickListener(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
   }
}
