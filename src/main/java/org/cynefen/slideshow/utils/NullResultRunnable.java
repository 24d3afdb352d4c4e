package org.cynefen.slideshow.utils;

/**
 * Posts a null result with the loader's tag, so callers must handle a null list.
 */
class NullResultRunnable implements Runnable {
	final ImageLoadRunnable holder;

	NullResultRunnable(ImageLoadRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.loader.callback != null) {
			holder.loader.callback.onResult(null, holder.loader.tag);
		}
	}
}
