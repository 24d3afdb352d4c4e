/*
 * Parcelable factory behind MagicRes.CREATOR, rebuilding a MagicRes through its Parcel
 * constructor.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.os.Parcel;
import android.os.Parcelable;

final class MagicResCreator implements Parcelable.Creator<MagicRes> {
    @Override
    public MagicRes createFromParcel(Parcel source) {
        return new MagicRes(source);
    }

    @Override
    public MagicRes[] newArray(int size) {
        return new MagicRes[size];
    }
}
