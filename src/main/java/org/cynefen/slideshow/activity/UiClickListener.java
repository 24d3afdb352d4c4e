/*
 * On click, queues a PostToUiRunnable onto the UI thread, which in turn queues an EmptyRunnable
 * that does nothing.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class UiClickListener implements View.OnClickListener {
    final EditActivity activity;

    UiClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.runOnUiThread(new PostToUiRunnable(this));
    }
}
