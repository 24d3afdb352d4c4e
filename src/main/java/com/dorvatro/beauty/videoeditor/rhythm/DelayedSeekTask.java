/*
 * Runs after the posted delay: if the group adapter exists, it opens the group given by intent
 * extra s_1 and marks the s_2 child as pending. Missing extras give 0.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

class DelayedSeekTask implements Runnable {
   final CropResultListener owner;

   DelayedSeekTask(CropResultListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if (this.owner.activity.groupAdapter != null) {
         int startValue = this.owner.activity.getIntent().getIntExtra("s_1", 0);
         int endValue = this.owner.activity.getIntent().getIntExtra("s_2", 0);
         this.owner.activity.groupAdapter.toggleGroup(startValue, startValue);
         this.owner.activity.groupAdapter.setPendingChild(endValue);
      }

   }
}
