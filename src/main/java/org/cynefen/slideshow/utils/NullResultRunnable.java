/*
 * Lets the loader's onError be posted as a Runnable; it does nothing when no listener is set.
 */
package org.cynefen.slideshow.utils;

/**
 * Reports that nothing could be loaded.
 */
class NullResultRunnable implements Runnable {
	final ImageLoadRunnable holder;

	NullResultRunnable(ImageLoadRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.loader.listener != null) {
			holder.loader.listener.onError();
		}
	}
}
