/*
 * Runs on the fetcher's handler thread and passes the fetched text to the request's callback:
 * non-null text goes to onSuccess, null goes to onFailure with no exception.
 */
package org.galmerix.lib.resource.view;

//delivers the fetch result on the fetcher's handler thread

class CallbackRunnable implements Runnable {
	final ThreadedFetchTask fetcher;
	final String result;

	CallbackRunnable(ThreadedFetchTask fetcher, String result) {
		this.fetcher = fetcher;
		this.result = result;
	}

	public void run() {
		if (fetcher.request.callback == null) {
			return;
		}

		if (result != null) {
			fetcher.request.callback.onSuccess(result);
		} else {
			fetcher.request.callback.onFailure(null);
		}
	}
}
