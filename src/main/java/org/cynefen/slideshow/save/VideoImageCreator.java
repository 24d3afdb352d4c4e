/*
 * Parcelable creator that rebuilds a VideoImage through its Parcel constructor and allocates typed
 * arrays of it.
 */
package org.cynefen.slideshow.save;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoImageCreator implements Parcelable.Creator<VideoImage>{
	public VideoImage createFromParcel(Parcel input) {
		return new VideoImage(input);
	}

	public VideoImage[] newArray(int size) {
		return new VideoImage[size];
	}
}
