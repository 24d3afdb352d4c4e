/*
 * Handles a finished crop by storing the image path and restarting the renderer with the
 * activity's particle, music and time range. On the first auto-play it also schedules a delayed
 * group selection.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.os.Handler;

import com.dorvatro.beauty.videoeditor.rhythm.crop.ImageCrop;

class CropResultListener implements ImageCrop.CropCallback {
   final RhythmActivity activity;

   CropResultListener(RhythmActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCropFinished(String imagePath) {
      this.activity.customPath = imagePath;
      if (this.activity.player != null) {
         this.activity.player.start(this.activity.particle, this.activity.musicPath,
                 this.activity.startTime, this.activity.endTime, this.activity.getImagePath(), false);
      }

      if (this.activity.autoPlay) {
         // The flag is cleared before posting, so later crops restart playback without repeating
         // the automatic selection.
         this.activity.autoPlay = false;
         (new Handler()).postDelayed(new DelayedSeekTask(this), 500L);
      }

   }
}
