/*
 * Cycles the select button through three states. Unselected goes to SelectAllRunnable, which
 * enables multi-select. Selected without selectAll goes to SingleSelectRunnable, which selects
 * everything. Selected with selectAll clears both flags and deselects before
 * ExitSelectModeRunnable. The button state changes at once, and the list updates are posted to
 * mainHandler.
 */
package org.cynefen.slideshow.edit.view;

import android.os.Handler;
import android.view.View;

class SelectClickListener implements View.OnClickListener {
    /**
     * Constructor.
     */
    SelectClickListener(ImageListView outer) {
        imageListView = outer;
    }

    @Override
    public void onClick(View v) {
        Handler handler = null;
        Runnable runnable = null;

        // A null view is ignored and nothing is posted.
        if(v != null) {
            if (v.isSelected()) {
                if (imageListView.selectAll) {
                    imageListView.selectAll = false;
                    imageListView.multiSelect = false;
                    v.setSelected(false);
                    handler = imageListView.mainHandler;
                    runnable = new ExitSelectModeRunnable(this);
                } else {
                    handler = imageListView.mainHandler;
                    runnable = new SingleSelectRunnable(this);
                }
            } else {
                v.setSelected(true);
                handler = imageListView.mainHandler;
                runnable = new SelectAllRunnable(this);
            }

            // handler is set on every branch, so a runnable is always posted here.
            handler.post(runnable);
        }
    }

    final ImageListView imageListView;
}
