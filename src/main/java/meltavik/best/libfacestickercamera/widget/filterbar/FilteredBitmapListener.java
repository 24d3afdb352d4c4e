/*
 * Receives a filter item's icon once the filter has run on it, stores it on the item, then
 * forwards it to an optional load listener.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.graphics.Bitmap;

import org.galmerix.lib.async.callback.OnPostFilteredListener;
import org.galmerix.lib.resource.OnBitmapLoadListener;

/**
 * Keeps a filter item's filtered icon and hands it on to the waiting listener.
 */
class FilteredBitmapListener implements OnPostFilteredListener {
    final NewFilterArtManager.FilterArtItem item;
    final OnBitmapLoadListener listener;

    FilteredBitmapListener(NewFilterArtManager.FilterArtItem item, OnBitmapLoadListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void postFiltered(Bitmap bitmap) {
        // The item holds the bitmap before the listener runs, so later lookups of the item find
        // it.
        item.asyncBitmap = bitmap;
        // With a null listener the bitmap is only cached on the item.
        if (listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }
}
