package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for Audience Network's NativeAd (ad service, 4.x API not served). It never fills an
 * ad: it has no content, shows nothing and logs no impression.
 */
public class NativeAd implements Ad {

    public static class Image {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * Registers no clicks, unlike Audience Network.
     */
    public void registerViewForInteraction(View view) {
    }

    public void setImpressionListener(ImpressionListener listener) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }
}
