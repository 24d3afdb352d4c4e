/*
 * Parcelable.Creator behind VideoConvertParam.CREATOR: rebuilds one instance through the protected
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package org.cyvirix.slideshow.save;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoConvertParamCreator implements Parcelable.Creator<VideoConvertParam> {

    @Override
    public VideoConvertParam createFromParcel(Parcel source) {

        return new VideoConvertParam(source);
    }

    @Override
    public VideoConvertParam[] newArray(int size) {
        return new VideoConvertParam[size];
    }
}
