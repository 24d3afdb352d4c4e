/*
 * Fetches a URL's body as text with an HTTP GET off the UI thread via AsyncTask, then hands it to
 * a FetchCallback back on the UI thread; any exception during the request becomes a null result
 * and so a failure call.
 */
package org.galmerix.lib.resource.view;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncFetchTask extends AsyncTask<String, Void, String> {
	private String url;
	private FetchCallback callback;

	/**
	 * Timeouts are in milliseconds: 5000 allows five seconds to connect and five seconds between
	 * reads.
	 */
	int connectTimeout = 5000;
	int readTimeout = 5000;

	public AsyncFetchTask(String url) {
		this.url = url;
	}

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	
	/**
	 * The varargs are ignored; the URL comes from the constructor.
	 */
	protected String doInBackground(String... param) {
		    try {
		        DefaultHttpClient httpClient = new DefaultHttpClient();
		        HttpGet httpMethod = new HttpGet(url);
	
		        HttpParams params = httpClient.getParams();
			    HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			    HttpConnectionParams.setSoTimeout(params, readTimeout);
	
			    ResponseHandler<String> responseHandler = new BasicResponseHandler();
		        String response = httpClient.execute(httpMethod, responseHandler);
		        Log.d("response", response);
	
		        return response;
	
		    } catch (Exception e) {		    	
		    	return null;
		    }
	}


	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// With no callback set, the result is dropped.
		if (callback == null) {
			return;
		}

		if (result != null) {
			callback.onSuccess(result);
		} else {
			// No exception reaches the callback; a failure always passes null.
			callback.onFailure(null);
		}
	}	

	//must be called before executing
	public void setCallback(FetchCallback callback) {
		this.callback = callback;
	}
}
