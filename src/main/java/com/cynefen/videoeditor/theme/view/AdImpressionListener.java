/*
 * Writes a log line, tagged with the adapter's logTag, whenever the ad SDK reports an impression.
 * The adapter is held only to read that tag.
 */
package com.cynefen.videoeditor.theme.view;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.ImpressionListener;

class AdImpressionListener implements ImpressionListener {
    final SpecialEffectAdapter adapter;

    AdImpressionListener(SpecialEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.i(adapter.logTag, "onLoggingImpression");
    }
}
