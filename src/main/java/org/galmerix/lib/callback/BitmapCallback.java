package org.galmerix.lib.callback;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it has been produced.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
