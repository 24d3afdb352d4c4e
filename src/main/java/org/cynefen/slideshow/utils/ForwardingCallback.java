/*
 * Wraps a caller's save listener so that BitmapSaver.destroy() runs before success or error is
 * passed on. A null delegate is accepted, and then only the teardown happens.
 */
package org.cynefen.slideshow.utils;

import java.util.List;

final class ForwardingCallback implements BitmapSaver.SaveListener {
	final BitmapSaver.SaveListener delegate;

	ForwardingCallback(BitmapSaver.SaveListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onSaved(List<String> filePaths) {
		BitmapSaver.destroy();
		if (delegate != null) {
			delegate.onSaved(filePaths);
		}
	}

	@Override
	public void onError(Exception e) {
		BitmapSaver.destroy();
		if (delegate != null) {
			delegate.onError(e);
		}
	}
}
