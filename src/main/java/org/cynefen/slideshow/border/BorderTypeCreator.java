/*
 * Rebuilds a BorderType from a Parcel by treating one int as its ordinal in values(); an
 * out-of-range int throws ArrayIndexOutOfBoundsException.
 */
package org.cynefen.slideshow.border;

import android.os.Parcel;
import android.os.Parcelable;

final class BorderTypeCreator implements Parcelable.Creator<BMWBBorderRes.BorderType> {

    @Override
    public BMWBBorderRes.BorderType[] newArray(int size) {
        return new BMWBBorderRes.BorderType[size];
    }

    @Override
    public BMWBBorderRes.BorderType createFromParcel(Parcel source) {
        return BMWBBorderRes.BorderType.values()[source.readInt()];
    }
}
