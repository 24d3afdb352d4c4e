package org.cynefen.slideshow.utils;

import java.util.List;

/**
 * Passes the loaded list and the loader's resources to the listener when one is set.
 */
class ListResultRunnable implements Runnable {
	final ImageLoadRunnable holder;
	final List results;

	ListResultRunnable(ImageLoadRunnable holder, List results) {
		this.holder = holder;
		this.results = results;
	}

	@Override
	public void run() {
		if (holder.loader.listener != null) {
			holder.loader.listener.onSuccess(results, holder.loader.resources);
		}
	}
}
