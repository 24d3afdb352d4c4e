/*
 * Describes one special effect: the filter class to build, an optional filter instance, the span
 * between start and end show positions, three spare values, a theme link and, for ad rows, a
 * native ad. Only the filter class name, both positions, the three reserves and themeEffectId
 * cross a Parcel, written by writeToParcel and read back in the same order by the Parcel
 * constructor through the creator. copyRes makes a fresh object carrying the settings but no
 * filter or ad.
 */
package org.cynefen.slideshow.filter.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.ads.NativeAd;

import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.resource.BMWBRes;

public class SpecialEffectRes extends BMWBRes implements Parcelable {
    /**
     * Android rebuilds parcelled instances through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SpecialEffectRes> CREATOR = new SpecialEffectResCreator();
    private String filterClassName;
    private GPUImageFilter filter;
    private float startShowPosition;
    private float endShowPosition;
    private int reserve1;
    private int reserve2;
    private float reserve3;
    public int themeEffectId;
    public Object themeItem;
    private boolean isFbAD;
    private NativeAd fb_n_ad;


    public SpecialEffectRes() {
        filterClassName = null;
        filter = null;
        startShowPosition = 0.0f;
        // A new effect spans the full range from 0.0 to 1.0 until setShowTimePositionSE or the
        // setters narrow it.
        endShowPosition = 1.0f;
        reserve1 = 0;
        reserve2 = 0;
        reserve3 = 0.0f;

        // -1 marks an effect not tied to a theme effect.
        themeEffectId = -1;
        themeItem = null;

        isFbAD = false;
        fb_n_ad = null;
    }

    /**
     * Defaults are set first so fields the parcel does not carry, such as the filter and ad
     * fields, start at their plain values.
     */
    public SpecialEffectRes(Parcel in) {
        filterClassName = null;
        filter = null;
        startShowPosition = 0.0f;
        endShowPosition = 1.0f;
        reserve1 = 0;
        reserve2 = 0;
        reserve3 = 0.0f;

        themeEffectId = -1;
        themeItem = null;

        isFbAD = false;
        fb_n_ad = null;
        // Reads must follow writeToParcel's order exactly: a string, two floats, two ints, a
        // float, an int; swapping any pair would land values in the wrong fields.
        filterClassName = in.readString();
        startShowPosition = in.readFloat();
        endShowPosition = in.readFloat();
        reserve1 = in.readInt();
        reserve2 = in.readInt();
        reserve3 = in.readFloat();
        themeEffectId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterClassName);
        dest.writeFloat(startShowPosition);
        dest.writeFloat(endShowPosition);
        dest.writeInt(reserve1);
        dest.writeInt(reserve2);
        dest.writeFloat(reserve3);
        dest.writeInt(themeEffectId);
    }

    /**
     * The filter is reset to null so the copy builds its own; isFbAD and the ad stay at their
     * defaults, while themeItem is shared by reference.
     */
    public SpecialEffectRes copyRes() {
        SpecialEffectRes obj = new SpecialEffectRes();
        obj.setName(getName());
        obj.setIconFileName(getIconFileName());
        obj.setIconType(getIconType());
        obj.filterClassName = filterClassName;
        obj.filter = null;
        obj.startShowPosition = startShowPosition;
        obj.endShowPosition = endShowPosition;
        obj.reserve1 = reserve1;
        obj.reserve2 = reserve2;
        obj.reserve3 = reserve3;
        obj.themeEffectId = themeEffectId;
        obj.themeItem = themeItem;
        return obj;
    }

    /**
     * RES icons decode by resource id and ASSERT icons from the asset file name; any other
     * location type, or a missing file name, yields null.
     */
    public Bitmap getIconBitmap(Context context) {
        Bitmap bitmap = null;
        if (getIconType() == LocationType.RES) {
            bitmap = BitmapDecoder.decodeResource(context.getResources(), getIconID());
        } else if (getIconType() == LocationType.ASSERT) {
            String fileName = getIconFileName();
            if (fileName == null) return null;
            bitmap = BitmapDecoder.decodeAsset(context.getResources(), fileName);
        }
        return bitmap;
    }

    public float getStartShowPosition() {
        return startShowPosition;
    }

    public void setStartShowPosition(float startShowPosition) {
        this.startShowPosition = startShowPosition;
    }

    public float getEndShowPosition() {
        return endShowPosition;
    }

    public void setEndShowPosition(float endShowPosition) {
        this.endShowPosition = endShowPosition;
    }

    /**
     * Sets both ends in one call; no check is made that start is not after end.
     */
    public void setShowTimePositionSE(float start, float end) {
        startShowPosition = start;
        endShowPosition = end;
    }

    public int getReserve1() {
        return reserve1;
    }

    public void setReserve1(int reserve1) {
        this.reserve1 = reserve1;
    }

    public int getReserve2() {
        return reserve2;
    }

    public void setReserve2(int reserve2) {
        this.reserve2 = reserve2;
    }

    public float getReserve3() {
        return reserve3;
    }

    public void setReserve3(float reserve3) {
        this.reserve3 = reserve3;
    }

    public String getFilterClassName() {
        return filterClassName;
    }

    public void setFilterClassName(String filterClassName) {
        this.filterClassName = filterClassName;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public boolean getIsFbAD() {
        return isFbAD;
    }

    public void setIsFbAD(boolean isFbAD) {
        this.isFbAD = isFbAD;
    }

    public NativeAd getFb_n_ad() {
        return fb_n_ad;
    }

    public void setFb_n_ad(NativeAd fb_n_ad) {
        this.fb_n_ad = fb_n_ad;
    }
}
