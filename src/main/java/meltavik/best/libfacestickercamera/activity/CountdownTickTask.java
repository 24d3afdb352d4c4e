/*
 * Unless the activity is destroyed, schedules the reset runnable after 2000 ms, hides the record
 * prompt at once, and posts an init runnable after 1000 ms, before the reset.
 */
package meltavik.best.libfacestickercamera.activity;

class CountdownTickTask implements Runnable {

    final TemplateStickerRecordActivity activity;

    CountdownTickTask(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void run() {

        if (!activity.isDestroyed) {
            activity.uiHandler.postDelayed(activity.resetRunnable, 2000);
            activity.hideRecordPrompt();
            activity.uiHandler.postDelayed(new InitTaskRunnable(this), 1000);
        }

    }
}
