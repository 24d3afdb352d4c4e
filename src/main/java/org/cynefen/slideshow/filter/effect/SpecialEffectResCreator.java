/*
 * Creator for SpecialEffectRes parcels: each object is rebuilt by the Parcel constructor, and
 * newArray gives an empty typed array of the requested size.
 */
package org.cynefen.slideshow.filter.effect;

import android.os.Parcel;
import android.os.Parcelable;

final class SpecialEffectResCreator implements Parcelable.Creator<SpecialEffectRes> {
    SpecialEffectResCreator() {
    }

    @Override
    public SpecialEffectRes createFromParcel(Parcel in) {
        return new SpecialEffectRes(in);
    }

    @Override
    public SpecialEffectRes[] newArray(int size) {
        return new SpecialEffectRes[size];
    }
}
