package org.galmerix.lib.resource;

import android.graphics.Bitmap;

/**
 * Receives a decoded bitmap, which may be null when nothing could be decoded.
 */
public interface OnBitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
}
