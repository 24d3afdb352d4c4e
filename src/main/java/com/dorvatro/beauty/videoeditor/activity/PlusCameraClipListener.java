/*
 * Reacts to range changes on the music clip view by looping the selected part of the activity's
 * music player and storing the bounds. Middle-position changes are ignored.
 */
package com.dorvatro.beauty.videoeditor.activity;

import meltavik.best.libfacestickercamera.settings.CameraSettings;

import com.dorvatro.beauty.videoeditor.widget.MusicClipView;

class PlusCameraClipListener implements MusicClipView.ClipChangeListener {
   final PlusCameraActivity activity;

   PlusCameraClipListener(PlusCameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onMiddleChanged(float position) {
   }

   @Override
   public void onRangeChanged(float start, float end, boolean byUser) {
      if(this.activity.musicPlayer != null && this.activity.musicPlayer != null) {
         // start and end are fractions of the track. With getDuration() of 30000, start 0.25 and
         // end 0.5 give a loop of 7500 to 15000, and the int casts store 7500 and 15000 in
         // startPos and endPos.
         this.activity.musicPlayer.setLoopRange(this.activity.musicPlayer.getDuration() * start, this.activity.musicPlayer.getDuration() * end);
         this.activity.startPos = (int)(this.activity.musicPlayer.getDuration() * start);
         this.activity.endPos = (int)(this.activity.musicPlayer.getDuration() * end);
         CameraSettings.setOptionsWidth(this.activity.startPos);
         CameraSettings.setOptionsHeight(this.activity.endPos);
         this.activity.musicPlayer.startLoop();
      }

      this.activity.musicClip.updateTimeLabels(start, end, (int)this.activity.musicPlayer.getDuration());
   }
}
