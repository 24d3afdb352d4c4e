/*
 * Parcelable factory behind BMVideoMediaItem.CREATOR. It rebuilds an item through the protected
 * Parcel constructor and allocates item arrays of the requested size.
 */
package org.galmerix.lib.video.service;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemParcelCreator implements
		Parcelable.Creator<BMVideoMediaItem> {

	@Override
	public BMVideoMediaItem createFromParcel(Parcel source) {
		return new BMVideoMediaItem(source);
	}

	@Override
	public BMVideoMediaItem[] newArray(int size) {
		return new BMVideoMediaItem[size];
	}

}
