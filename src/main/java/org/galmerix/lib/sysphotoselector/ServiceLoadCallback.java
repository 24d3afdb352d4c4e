/*
 * Media-load listener for the legacy loader started by DirToggleClickListener; it hands the result
 * to that listener's activity.
 */
package org.galmerix.lib.sysphotoselector;

import org.galmerix.lib.service.MediaLoadListener;
import org.galmerix.lib.service.MediaLoadResult;

class ServiceLoadCallback implements MediaLoadListener {
    final DirToggleClickListener holder;

     ServiceLoadCallback(DirToggleClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onMediaLoaded(MediaLoadResult result)
    {
        holder.activity.onMediaLoaded(result);
    }
}
