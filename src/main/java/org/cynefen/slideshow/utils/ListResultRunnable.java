package org.cynefen.slideshow.utils;

import java.util.List;

/**
 * Passes the loaded list and the loader's tag to the callback when one is set.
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
		if (holder.loader.callback != null) {
			holder.loader.callback.onResult(results, holder.loader.tag);
		}
	}
}
