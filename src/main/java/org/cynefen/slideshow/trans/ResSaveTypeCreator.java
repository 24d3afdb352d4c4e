package org.cynefen.slideshow.trans;

import android.os.Parcel;
import android.os.Parcelable;

/** Decodes the storage type from its ordinal, as TransRes.ResSaveType writes it. */
final class ResSaveTypeCreator implements Parcelable.Creator<TransRes.ResSaveType> {

    @Override
    public TransRes.ResSaveType createFromParcel(Parcel source) {
        // The ordinal must match the enum order at write time. A value out of range throws
        // ArrayIndexOutOfBoundsException.
        return TransRes.ResSaveType.values()[source.readInt()];
    }

    @Override
    public TransRes.ResSaveType[] newArray(int size) {
        return new TransRes.ResSaveType[size];
    }
}
