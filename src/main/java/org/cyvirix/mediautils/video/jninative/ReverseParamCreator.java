/*
 * Parcelable.Creator behind ReverseParam.CREATOR: rebuilds one instance through the protected
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package org.cyvirix.mediautils.video.jninative;

import android.os.Parcel;
import android.os.Parcelable;

final class ReverseParamCreator implements Parcelable.Creator<ReverseParam> {

    @Override
    public ReverseParam createFromParcel(Parcel source) {

        return new ReverseParam(source);
    }

    @Override
    public ReverseParam[] newArray(int size) {
        return new ReverseParam[size];
    }
}
