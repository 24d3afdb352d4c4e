/*
 * Click handler that closes the photo selector screen by calling finish on the activity it was
 * built with.
 */
package org.galmerix.lib.sysphotoselector;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
    final BMSinglePhotoSelectorActivity activity;

     ActivityFinishClickListener(BMSinglePhotoSelectorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

}
