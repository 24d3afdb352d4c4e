/*
 * Body of the worker thread that UrlFetcher starts: a GET of the request URL with its timeouts,
 * after which the text is posted to the request's Handler so the callback runs on that Handler's
 * thread.
 */
package org.galmerix.lib.resource.view;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//this class fetches the url on a separate thread

class ThreadedFetchTask implements Runnable {
	final UrlFetcher request;

	ThreadedFetchTask(UrlFetcher request) {
		this.request = request;
	}


	public void run() {
		String result = null;

		try {
		    DefaultHttpClient httpClient = new DefaultHttpClient();
		    HttpGet httpMethod = new HttpGet(request.url);	    
		    HttpParams params = httpClient.getParams();
		    HttpConnectionParams.setConnectionTimeout(params, request.connectTimeout);
		    HttpConnectionParams.setSoTimeout(params, request.readTimeout);
		    ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        // BasicResponseHandler throws for status codes of 300 and up; that and any other
	        // exception leave result null.
	        result = httpClient.execute(httpMethod, responseHandler);
		} catch (Exception e) {		
		}

		request.handler.post(new CallbackRunnable(this, result));
	}
}
