package org.galmerix.instafilter.resource;

import android.graphics.Bitmap;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.lib.async.callback.OnPostFilteredListener;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.resource.BMWBImageRes;
import org.galmerix.lib.resource.OnBitmapLoadListener;

/**
 * A filter in a filter list: its icon is the source icon bitmap drawn through the filter.
 */
public class FilterResource extends BMWBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap iconSrcBitmap;
    private Bitmap filteredIcon;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
        filteredIcon = null;
    }

    public void setIconSrcBitmap(Bitmap bitmap) {
        iconSrcBitmap = bitmap;
        filteredIcon = null;
    }

    /** Hands over the filtered icon, filtering the source icon first when it is not cached. */
    @Override
    public void getAsyncIconBitmap(final OnBitmapLoadListener listener) {
        if (filteredIcon != null && !filteredIcon.isRecycled()) {
            listener.onBitmapLoaded(filteredIcon);
            return;
        }
        if (iconSrcBitmap == null || iconSrcBitmap.isRecycled()) {
            super.getAsyncIconBitmap(listener);
            return;
        }
        FilterUtil.filterAsync(context, iconSrcBitmap, filterType, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                filteredIcon = bitmap;
                listener.onBitmapLoaded(bitmap);
            }
        });
    }
}
