/*
 * Builds a 150 ms layout transition for the activity's fullToolLayout, so added children slide up
 * from one panel height below and removed children slide back down by that height.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;

class BottomPanelTransitionTask implements Runnable {
   final RhythmActivity activity;

   BottomPanelTransitionTask(RhythmActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      LayoutTransition bottomPanelTransition = new LayoutTransition();
      bottomPanelTransition.setDuration(150);
      // Type 2 is LayoutTransition.APPEARING, and the null target is filled with each appearing
      // child. The height is read when this runs, so if it runs before layout the height is 0 and
      // nothing slides.
      bottomPanelTransition.setAnimator(2, ObjectAnimator.ofFloat(
              (Object)null
              , "translationY"
              , new float[]{(float)this.activity.fullToolLayout.getHeight(), 0.0F}));
      bottomPanelTransition.setAnimator(3, ObjectAnimator.ofFloat(
              (Object)null
              , "translationY"
              , new float[]{0.0F, (float)this.activity.fullToolLayout.getHeight()}));
      this.activity.fullToolLayout.setLayoutTransition(bottomPanelTransition);
   }
}
