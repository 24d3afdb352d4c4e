/*
 * Runs one media-store scan per start() call on a new thread and delivers the result via
 * BucketsDeliveryTask to the listener, on the thread that created this scanner. Calling start
 * twice runs two scans at once, each delivering its own result.
 */
package org.galmerix.lib.video.service;

import android.content.Context;
import android.os.Handler;

public class VideoScanner {

	static class ScanThread extends Thread {
		VideoScanner owner;
        public ScanThread(VideoScanner owner) {
            this.owner = owner;
        }
        
        public void run() {
            owner.scanInBackground();
        }
	}
	
	Context context = null;
    ScanListener listener;
    /**
     * Bound to the constructing thread's Looper, so the scanner must be created on a thread that
     * has one.
     */
    private final Handler handler = new Handler();

	MediaDbScanner dbScanner = null;
	
	public VideoScanner(Context context, MediaDbScanner dbScanner) {
		this.context = context;
		this.dbScanner = dbScanner;
	}
	
	private void scanInBackground() {
		VideoBuckets buckets = dbScanner.scanDatabase(this.context);
		handler.post(new BucketsDeliveryTask(this, buckets));
	}
	
	public void start() {
		ScanThread t = new ScanThread(this);
		t.start();
	}

    public void setListener(ScanListener l) {
        listener = l;
    }
}
