/*
 * Parcelable creator for VideoImageRes: it delegates to the protected Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package org.cynefen.slideshow.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoImageResCreator implements Parcelable.Creator<VideoImageRes> {
	@Override
	public VideoImageRes createFromParcel(Parcel in) {
		return new VideoImageRes(in);
	}

	@Override
	public VideoImageRes[] newArray(int size) {
		return new VideoImageRes[size];
	}
}
