/*
 * Parcelable creator for MagicBean: it rebuilds each instance through MagicBean's Parcel
 * constructor and allocates MagicBean arrays of the requested size.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MagicBeanCreator implements Parcelable.Creator<MagicBean> {
    @Override
    public MagicBean createFromParcel(Parcel in) {
        return new MagicBean(in);
    }

    @Override
    public MagicBean[] newArray(int size) {
        return new MagicBean[size];
    }
}
