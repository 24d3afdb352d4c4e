/*
 * Media-load listener that passes the result to the selector activity and then releases the shared
 * MediaStoreHelper.
 */
package org.galmerix.lib.sysphotoselector;

import org.galmerix.lib.service.MediaLoadListener;
import org.galmerix.lib.service.MediaLoadResult;
import org.galmerix.lib.service.MediaStoreHelper;

class ActivityLoadCloseCallback implements MediaLoadListener {
    final BMSinglePhotoSelectorActivity activity;

    ActivityLoadCloseCallback(BMSinglePhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaLoaded(MediaLoadResult result)
    {
        activity.onMediaLoaded(result);
        // Release comes after the activity has handled the result, so the helper is not torn down
        // while the result is handled.
        MediaStoreHelper.release();
    }
}
