/*
 * Runnable that reads the share activity's shared flag only while neither isShareHome nor
 * isInitialized is set; it changes no state.
 */
package com.dorvatro.beauty.videoeditor.activity;

class ShareStateCheckTask implements Runnable {
   final PlusCameraShareActivity activity;

   ShareStateCheckTask(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(!this.activity.isShareHome && !this.activity.isInitialized) {
         boolean isShared = this.activity.shared;
      }
   }
}
