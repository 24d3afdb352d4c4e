/*
 * Receives scan results on the handler thread; the buckets are null when the database scan failed.
 */
package org.galmerix.lib.video.service;

public interface ScanListener {
    public void onScanFinished(VideoBuckets buckets);
}
