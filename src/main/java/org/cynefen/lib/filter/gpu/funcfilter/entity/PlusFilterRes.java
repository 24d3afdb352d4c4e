/*
 * Describes one selectable filter entry as FuncFilterLoader fills it in: display name, asset
 * paths, GPU filter type, up to three untyped arguments and a numeric resource kind. It can also
 * make a preview on demand. getAsyncIconBitmap runs the filter over a caller-supplied bitmap
 * through FilterUtil.filterAsync and caches the result. Later calls get the cached bitmap until it
 * is recycled.
 */
package org.cynefen.lib.filter.gpu.funcfilter.entity;

import android.content.Context;
import android.graphics.Bitmap;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.lib.async.callback.OnPostFilteredListener;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.callback.BitmapCallback;

public class PlusFilterRes {
    private String iconName;
    private String imageName;
    private GPUFilterType filterType;
    private String name;
    /**
     * FuncFilterLoader stores strength here as an Integer for JSON-built entries. Builtin entries
     * leave all three args null.
     */
    private Object arg1;
    private Object arg2;
    private Object arg3;
    /**
     * The loader sets 3 for entries read from asset JSON and 1 for builtin ones.
     */
    private int resType;
    /**
     * Preview from the last completed filter pass, reused until it is recycled.
     */
    private Bitmap filtered;

    public Object getArg1() {
        return arg1;
    }

    public Object getArg2() {
        return arg2;
    }

    public Object getArg3() {
        return arg3;
    }

    /**
     * The listener is called either right away with the cached preview or later from the filter
     * callback.
     */
    public void getAsyncIconBitmap(final BitmapCallback listener, Bitmap bitmap, Context context) {
        // A recycled bitmap can no longer be drawn, so it counts as absent and the filter runs
        // again.
        if (filtered != null && !filtered.isRecycled()) {
            listener.onBitmapReady(filtered);
            return;
        }

        // Any Throwable from starting the filter is swallowed, and then the listener is not
        // called. This includes a NullPointerException when bitmap is null at the synchronized
        // statement.
        try {
            // The lock spans only the filterAsync call. Callers that share this source bitmap
            // therefore start their filter passes one at a time.
            synchronized (bitmap) {
                FilterUtil.filterAsync(context, bitmap, filterType, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(android.graphics.Bitmap bitmap) {
                        // The result is cached before notifying, so a listener that calls back
                        // into getAsyncIconBitmap gets the cached bitmap.
                        filtered = bitmap;
                        listener.onBitmapReady(filtered);
                    }

                });
            }
        } catch (Throwable ignored) {
        }
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public int getResType() {
        return resType;
    }

    public void setArg1(Object arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(Object arg2) {
        this.arg2 = arg2;
    }

    public void setArg3(Object arg3) {
        this.arg3 = arg3;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
