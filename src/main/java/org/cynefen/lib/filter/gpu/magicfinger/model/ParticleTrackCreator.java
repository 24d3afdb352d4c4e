/*
 * Parcelable creator that rebuilds ParticleTrack objects through the protected Parcel constructor,
 * which reads the layout written by writeToParcel, and allocates arrays.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParticleTrackCreator implements Parcelable.Creator<ParticleTrack> {
    @Override
    public ParticleTrack createFromParcel(Parcel in) {
        return new ParticleTrack(in);
    }

    @Override
    public ParticleTrack[] newArray(int size) {
        return new ParticleTrack[size];
    }
}
