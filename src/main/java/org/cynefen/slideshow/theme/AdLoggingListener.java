/*
 * Impression listener for native ads that only writes an info log line under the owning adapter's
 * log tag each time an impression is reported.
 */
package org.cynefen.slideshow.theme;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.ImpressionListener;

class AdLoggingListener implements ImpressionListener {
	final ThemeListAdapter adapter;

	AdLoggingListener(ThemeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Log.i(adapter.logTag, "onLoggingImpression");
	}
}
