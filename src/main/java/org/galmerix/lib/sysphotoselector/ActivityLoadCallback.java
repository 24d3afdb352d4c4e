/*
 * Media-load listener that hands each loaded result straight to the selector activity's
 * onMediaLoaded and does nothing else with it.
 */
package org.galmerix.lib.sysphotoselector;

import org.galmerix.lib.service.MediaLoadListener;
import org.galmerix.lib.service.MediaLoadResult;

class ActivityLoadCallback implements MediaLoadListener {
    final BMSinglePhotoSelectorActivity activity;

     ActivityLoadCallback(BMSinglePhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaLoaded(MediaLoadResult result)
    {
        activity.onMediaLoaded(result);
    }

}
