/*
 * Carries a finished VideoScanner result onto the scanner's handler thread and gives it to the
 * listener set at run time; with no listener, the result is dropped.
 */
package org.galmerix.lib.video.service;

class BucketsDeliveryTask implements Runnable {
    final VideoScanner scanner;
    final VideoBuckets buckets;
    
    BucketsDeliveryTask(VideoScanner scanner, VideoBuckets buckets) {
        this.scanner = scanner;
        this.buckets = buckets;
    }

    public void run() {
        ScanListener l = scanner.listener;
        
        if (l != null) {
            l.onScanFinished(buckets);
        }
    }
}
