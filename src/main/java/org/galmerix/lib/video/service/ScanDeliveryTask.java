/*
 * Posted by ScanTask to the VideoScanManager handler, it reads the manager's listener at run time
 * and passes it the scan result, which may be null.
 */
package org.galmerix.lib.video.service;

class ScanDeliveryTask implements Runnable {
	final ScanTask task;
	final VideoBuckets buckets;

	ScanDeliveryTask(ScanTask task, VideoBuckets buckets) {
		this.task = task;
		this.buckets = buckets;
	}

	public void run() {
		ScanListener l = task.manager.listener;

		if (l != null) {
			l.onScanFinished(buckets);
		}
	}
}
