package org.galmerix.lib.service;

/** Receives a photo scan on the UI thread; the result is null when the scan failed. */
public interface MediaLoadListener {
    /**
     * Called once for each start.
     */
    void onMediaLoaded(MediaLoadResult result);
}
