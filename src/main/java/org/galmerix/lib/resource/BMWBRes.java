package org.galmerix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import org.galmerix.lib.bitmap.BitmapDecoder;

/** A named item of a resource list (filter, effect, sticker, border) with its icon and label. */
public class BMWBRes {
    /** Where a file name points: app resources, assets, a download, or a filtered icon. */
    public enum LocationType {
        /**
         * FILTERED icons are not decoded by getIconBitmap, which returns null for them.
         */
        RES, ASSERT, ONLINE, FILTERED
    }

    /**
     * Needed for every decode, so set it before asking for any bitmap.
     */
    protected Context context;
    private String name;
    private String showText;
    private boolean isShowText = false;
    private int textColor = 0;
    private String iconFileName;
    private LocationType iconType;
    /**
     * Drawable id, read only when the icon type is RES.
     */
    protected int iconID;
    protected boolean asyncIcon = false;
    protected boolean circle = false;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name identifies the item within its list. */
    public String getUniqueName() {
        return name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public boolean isCircle() {
        return circle;
    }

    /** True when the icon must be fetched with getAsyncIconBitmap. */
    public boolean getAsyncIcon() {
        return asyncIcon;
    }

    /** Decodes the icon from where its type says; null without a context or a source. */
    public Bitmap getIconBitmap() {
        if (context == null || iconType == null) {
            return null;
        }
        switch (iconType) {
            case RES:
                return BitmapDecoder.decodeResource(context.getResources(), iconID);
            case ASSERT:
                return iconFileName == null ? null : BitmapDecoder.decodeAsset(context.getResources(), iconFileName);
            case ONLINE:
                return iconFileName == null ? null : BitmapDecoder.decodeFromContext(context, iconFileName);
            default:
                return null;
        }
    }

    /**
     * Here the bitmap is delivered at once on the calling thread, and a null listener drops it.
     */
    public void getAsyncIconBitmap(OnBitmapLoadListener listener) {
        if (listener != null) {
            listener.onBitmapLoaded(getIconBitmap());
        }
    }
}
