/*
 * Parcelable creator for BMWBBorderRes that hands reading to its Parcel constructor, which
 * consumes the parcel's fields.
 */
package org.cynefen.slideshow.border;

import android.os.Parcel;
import android.os.Parcelable;

final class BorderResCreator implements Parcelable.Creator<BMWBBorderRes> {

    @Override
    public BMWBBorderRes[] newArray(int size) {
        return new BMWBBorderRes[size];
    }

    @Override
    public BMWBBorderRes createFromParcel(Parcel source) {
        return new BMWBBorderRes(source);
    }
}
