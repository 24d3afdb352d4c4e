/*
 * Starts a GET of the URL that reports to the callback, using a plain thread with a Handler on API
 * level 10 and below, and AsyncTask above that.
 */
package org.galmerix.lib.resource.view;

import android.os.Build;

public class FetchHelper {

	public static void fetch(String url, FetchCallback callback){
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        UrlFetcher task = new UrlFetcher(url);	        
	        task.setCallback(callback);
	        task.execute();
	    }else {
	    	AsyncFetchTask task = new AsyncFetchTask(url);
	        task.setCallback(callback);
	        task.execute();
	    }
	}
}
