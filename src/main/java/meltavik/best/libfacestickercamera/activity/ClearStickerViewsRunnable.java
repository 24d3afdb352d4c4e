/*
 * Removes the segment views listed in segmentViews from topTimeBar and empties the list. Being a
 * Runnable, it can be posted to the thread that owns the views.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

/**
 * 清除顶部进度条上的分段视图
 */
class ClearStickerViewsRunnable implements Runnable {
    final TemplateStickerRecordActivity activity;

    ClearStickerViewsRunnable(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // With no bar or no segments the list is still cleared, so stale view references never
        // stay behind.
        if (activity.topTimeBar == null || activity.segmentViews.size() <= 0) {
            activity.segmentViews.clear();
            return;
        }
        for (int i = 0; i < activity.segmentViews.size(); i++) {
            View removedIterm = activity.segmentViews.get(i);
            // Only views still attached to the bar are removed. Null entries and views already
            // taken out are skipped.
            if (removedIterm != null && activity.topTimeBar.indexOfChild(removedIterm) >= 0) {
                activity.topTimeBar.removeView(removedIterm);
            }
        }
        activity.segmentViews.clear();
    }
}
