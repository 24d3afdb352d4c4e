/*
 * Media-load listener for the MediaStoreHelper load started by DirToggleClickListener; it passes
 * the result to that listener's activity and then releases the helper.
 */
package org.galmerix.lib.sysphotoselector;

import org.galmerix.lib.service.MediaLoadListener;
import org.galmerix.lib.service.MediaLoadResult;
import org.galmerix.lib.service.MediaStoreHelper;

class ServiceLoadCloseCallback implements MediaLoadListener {
    final DirToggleClickListener holder;

     ServiceLoadCloseCallback(DirToggleClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onMediaLoaded(MediaLoadResult result)
    {
        holder.activity.onMediaLoaded(result);
        MediaStoreHelper.release();
    }
}
