package org.cynefen.slideshow.trans;

import android.os.Parcel;
import android.os.Parcelable;

/** Decodes the type from its ordinal, as TransRes.ResType writes it. */
final class ResTypeCreator implements Parcelable.Creator<TransRes.ResType> {

    @Override
    public TransRes.ResType createFromParcel(Parcel source) {
        // The ordinal must match the enum order at write time. A value out of range throws
        // ArrayIndexOutOfBoundsException.
        return TransRes.ResType.values()[source.readInt()];
    }

    @Override
    public TransRes.ResType[] newArray(int size) {
        return new TransRes.ResType[size];
    }
}
