/*
 * Runs on the loader's handler thread, where it hands the finished bitmap list to onLoaded if a
 * callback is set.
 */
package org.cynefen.slideshow.utils;

import java.util.List;

class NotifyLoadedRunnable implements Runnable {
	final BitmapLoadTask owner;
	final List results;

	NotifyLoadedRunnable(BitmapLoadTask owner, List results) {
		this.owner = owner;
		this.results = results;
	}

	@Override
	public void run() {
		if (owner.loader.callback != null) {
			owner.loader.callback.onLoaded(results);
		}
	}
}
