/*
 * Rebuilds a BackgroundType from a Parcel by reading one int and using it as an index into
 * values().
 */
package org.cynefen.slideshow.border;

import android.os.Parcel;
import android.os.Parcelable;

final class BackgroundTypeCreator implements Parcelable.Creator<BMWBBorderRes.BackgroundType> {

    @Override
    public BMWBBorderRes.BackgroundType[] newArray(int size) {
        return new BMWBBorderRes.BackgroundType[size];
    }

    @Override
    public BMWBBorderRes.BackgroundType createFromParcel(Parcel source) {
        // An int outside the ordinal range throws ArrayIndexOutOfBoundsException.
        return BMWBBorderRes.BackgroundType.values()[source.readInt()];
    }
}
