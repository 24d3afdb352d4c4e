/*
 * Logs each impression the ads library reports for a native ad shown in a special effect row,
 * using the adapter's log tag; the adapter sets it on every ad it binds.
 */
package org.cynefen.slideshow.filter.effect;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.ImpressionListener;

class AdImpressionListener implements ImpressionListener {
    final SpecialEffectAdapter adapter;

    AdImpressionListener(SpecialEffectAdapter adapter2) {
        adapter = adapter2;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.i(adapter.logTag, "onLoggingImpression");
    }
}
