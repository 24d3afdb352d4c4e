package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Audience Network's AdChoicesView (ad service, 4.x API not served): an empty view,
 * as no ad is ever filled.
 */
public class AdChoicesView extends View {
    /**
     * nativeAd is ignored here; Audience Network shows its AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
