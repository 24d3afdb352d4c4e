/*
 * Process-wide thumbnail loader. init creates the single instance and a pool of four threads, and
 * loadThumbnail queues ThumbnailTask jobs on that pool. Results come back through a handler bound
 * to the thread that first created the manager. release shuts the pool down and clears the
 * instance, so getInstance returns null until init runs again.
 */
package org.galmerix.lib.video.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailManager {
	private static ThumbnailManager instance = null;
	private ExecutorService executor;
	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so the first init must run
	 * on a thread that has one.
	 */
	final Handler handler = new Handler();
	
	public static ThumbnailManager getInstance(){
		return instance;
	}
	
	public static void init(){
		if (instance == null)
			instance = new ThumbnailManager();
		
		instance.resetExecutor();;
	}
	
	public static void release(){
		if (instance != null)
			instance.shutdownExecutor();
		
		instance = null;
	}

	public void loadThumbnail(Context context, BMVideoMediaItem item, ThumbnailRequestCallback callback, boolean bGalleryThumb) {
    	executor.submit(new ThumbnailTask(this, bGalleryThumb, item, context, callback));
	}

    /**
     * Shutting down the old pool stops it from accepting new work but lets tasks already queued
     * finish.
     */
    public void resetExecutor() {
    	if (executor != null){
    		shutdownExecutor();
    	}
    	
    	executor = Executors.newFixedThreadPool(4);
    }

    public void shutdownExecutor() {
    	if (executor != null){
    		executor.shutdown();
    	}
    }

	public interface ThumbnailRequestCallback {
		// Called if no thumbnail could be loaded
		void onFailed(BMVideoMediaItem item);

		// Called if a thumbnail was loaded
		void onLoaded(BMVideoMediaItem item, Bitmap bitmap);
	}
}
