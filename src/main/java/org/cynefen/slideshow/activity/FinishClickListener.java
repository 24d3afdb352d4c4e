/*
 * Closes EditActivity when the attached view is clicked, by calling finish with no further steps.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final EditActivity activity;

    FinishClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
