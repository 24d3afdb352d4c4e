/*
 * Rebuilds a TransRes from a Parcel through its Parcel constructor, and sizes the arrays that
 * Parcel's typed-array reads need.
 */
package org.cynefen.slideshow.trans;

import android.os.Parcel;
import android.os.Parcelable;

final class TransResCreator implements Parcelable.Creator<TransRes> {

    @Override
    public TransRes createFromParcel(Parcel source) {
        return new TransRes(source);
    }

    @Override
    public TransRes[] newArray(int size) {
        return new TransRes[size];
    }
}
