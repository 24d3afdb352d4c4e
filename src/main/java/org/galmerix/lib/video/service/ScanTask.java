/*
 * Runs one database scan on VideoScanManager's worker thread, then posts the result back through
 * the manager's handler for delivery.
 */
package org.galmerix.lib.video.service;

class ScanTask implements Runnable {

	final VideoScanManager manager;

	ScanTask(VideoScanManager manager) {
		this.manager = manager;
	}

	public void run() {
		VideoBuckets buckets = manager.dbScanner.scanDatabase(this.manager.context);
		manager.handler.post(new ScanDeliveryTask(this, buckets));
	}
}
