/*
 * Runnable that calls startVideoPlayback on the preview activity when run, so playback can be
 * posted to start later.
 */
package com.dorvatro.beauty.videoeditor.activity;

class PreviewStartTask implements Runnable {
   final PlusCameraPreviewActivity activity;

   PreviewStartTask(PlusCameraPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.startVideoPlayback();
   }
}
