/*
 * Singleton that runs media-store scans one at a time on a worker thread, through ScanTask, and
 * delivers results through ScanDeliveryTask on the thread that created it. Calls must come in
 * order: init, then setListener and submitScan. release shuts the worker down and clears the
 * instance.
 */
package org.galmerix.lib.video.service;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoScanManager {
	private static VideoScanManager instance = null;
	
	Context context = null;
    ScanListener listener;
    private ExecutorService executor;
    final Handler handler = new Handler();

    MediaDbScanner dbScanner = null;
	
	/**
	 * Later calls keep the existing instance with its first context and scanner, ignore the new
	 * arguments, and only replace the worker thread.
	 */
	public static void init(Context context, MediaDbScanner dbScanner){
		if (instance == null)
			instance = new VideoScanManager(context, dbScanner);
		
		instance.resetExecutor();
	}
    
    public VideoScanManager(Context context, MediaDbScanner dbScanner) {
		this.context = context;
		this.dbScanner = dbScanner;
	}
	
    public static VideoScanManager getInstance(){
    	return instance;
    }
    
    public static void release(){
    	if (instance != null)
    		instance.shutdownExecutor();
    	
    	instance = null;
    }
    
	public void submitScan() {
    	executor.submit(new ScanTask(this));
	}

    public void setListener(ScanListener l) {
    	listener = l;
    }

    public void resetExecutor() {
    	if (executor != null){
    		executor.shutdown();
    	}
    	
    	// A single thread runs submitted scans one after another.
    	executor = Executors.newFixedThreadPool(1);
    }

    public void shutdownExecutor() {
    	if (executor != null){
    		executor.shutdown();
    	}
    	
    	context = null;
    }
}
