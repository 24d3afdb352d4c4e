/*
 * Rebuilds InputRes objects from a Parcel through InputRes's protected constructor, and creates
 * typed arrays, for InputRes.CREATOR.
 */
package com.cynefen.videoeditor.resouce;

import android.os.Parcel;
import android.os.Parcelable;

final class InputResCreator implements Parcelable.Creator<InputRes> {

	@Override
	public InputRes createFromParcel(Parcel source) {
		return new InputRes(source);
	}

	@Override
	public InputRes[] newArray(int size) {
		return new InputRes[size];
	}
	
}
