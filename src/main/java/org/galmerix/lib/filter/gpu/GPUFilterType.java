/*
 * Enumerates the available filter looks and lets each constant travel through a Parcel by its
 * name: writeToParcel writes name() and CREATOR reads it back with valueOf, so renaming or
 * removing a constant breaks parcels written earlier.
 */
package org.galmerix.lib.filter.gpu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter looks; FilterFactory builds the filter for each.
 */
public enum GPUFilterType implements Parcelable {
    NOFILTER,
    BLEND_SCREEN, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SOFT_LIGHT, BLEND_COLOR,
    AMARO, ASHBY, HEFE, NASHVILLE, RISE, HUDSON, KELVIN, VALENCIA, SIERRA, TOASTER, MAYFAIR,
    BRANNAN, WALDEN, LOFI, XPRO2, Y1970, Y1975, Y1977, EARLYBIRD, SUTRO, CHARMES, GINGHAM, WILLOW,
    BWRetro, CLARENDON, INKWELL, DOGPATCH, F4, F6, F10, F13,
    ALSA, AUDREY, BETTY, GARBO, HEPBURN, INGRID, LILIANE, MIHO, MONROE, SHIRLEY, SOPHIA, SURI,
    TAYLOR, VIVIEN;

    public static final Creator<GPUFilterType> CREATOR = new Creator<GPUFilterType>() {
        @Override
        public GPUFilterType createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name that is not a constant, and
            // NullPointerException if the parcel yields null.
            return GPUFilterType.valueOf(in.readString());
        }

        @Override
        public GPUFilterType[] newArray(int size) {
            return new GPUFilterType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
