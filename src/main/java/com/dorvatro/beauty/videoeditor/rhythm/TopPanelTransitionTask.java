/*
 * Gives subToolLayout a 150 ms layout transition. Appearing children slide up from one panel
 * height below, and disappearing children slide down by that height.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;

class TopPanelTransitionTask implements Runnable {
   final RhythmActivity activity;

   TopPanelTransitionTask(RhythmActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      LayoutTransition topPanelTransition = new LayoutTransition();
      topPanelTransition.setDuration(150);
      // Types 2 and 3 are APPEARING and DISAPPEARING. The height is read when this runs, so the
      // panel must already be laid out or the slide distance is 0.
      topPanelTransition.setAnimator(2, ObjectAnimator.ofFloat(
              (Object)null
              , "translationY"
              , new float[]{(float)this.activity.subToolLayout.getHeight(), 0.0F}));
      topPanelTransition.setAnimator(3, ObjectAnimator.ofFloat(
              (Object)null
              , "translationY"
              , new float[]{0.0F, (float)this.activity.subToolLayout.getHeight()}));
      this.activity.subToolLayout.setLayoutTransition(topPanelTransition);
   }
}
