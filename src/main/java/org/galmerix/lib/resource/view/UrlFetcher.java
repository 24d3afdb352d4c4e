/*
 * Holds a fetch request's URL, callback and millisecond timeouts; execute runs each request on a
 * new thread.
 */
package org.galmerix.lib.resource.view;

import android.os.Handler;

public class UrlFetcher {
	String url;
	FetchCallback callback;

	int connectTimeout = 5000;
	int readTimeout = 5000;

    /**
     * Bound to the Looper of the constructing thread, which then receives the callback.
     */
    final Handler handler = new Handler();

	public UrlFetcher(String url)
	{
		this.url = url;
	}

    public void execute()
    {
        new Thread(new ThreadedFetchTask(this)).start();
    }

	//must be called before executing
	public void setCallback(FetchCallback callback) {
		this.callback = callback;
	}
}
