/*
 * Ignores the loaded bitmap. For any result, including a null one, it posts LoaderNotifier so that
 * waiters on the flow's load lock wake.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.utils.ImageRequest;
import org.cynefen.slideshow.utils.VideoImageRes;

class PageLoadCallback implements ImageRequest.LoadCallback {
    final LoadPageTask owner;

    PageLoadCallback(LoadPageTask task) {
        this.owner = task;
    }

    public void onResult(Bitmap bitmap, VideoImageRes imageRes, String backgrund) {
        this.owner.flow.handler.post(new LoaderNotifier(this));
    }
}
