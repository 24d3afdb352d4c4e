/*
 * Records one finger stroke for a magic element: the MagicBean it draws with, an ordered list of
 * Track samples (current point, previous point, time), a resource scale and start and end times.
 * addTrack appends samples but folds a sample whose time equals the last one into that entry.
 * check treats a stroke as usable only when it has a bean and at least one sample. copy gives a
 * deep copy, and the Parcel constructor and writeToParcel must handle the same fields in the same
 * order.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParticleTrack implements Cloneable, Parcelable {

    public static final float SAME_PARTICLE_DIFF = 100;
    private static final String TAG = "ParticleTrack";
    public static final Creator<ParticleTrack> CREATOR = new ParticleTrackCreator();
    private boolean isDebug = false;
    /**
     * A CopyOnWriteArrayList lets iteration run over a snapshot while samples are added; clone and
     * the Parcel constructor replace it with a plain ArrayList.
     */
    private List<Track> mTracks = new CopyOnWriteArrayList<>();
    private MagicBean mBaseMagicBean;
    private float MagicResScale = 0.5f;

    public float startTime;//开始的时间戳
    public float endTime = -1;//结束的时间戳


    /**
     * Reads in exactly the order writeToParcel writes: debug flag, bean, samples, scale, start
     * time, end time. Changing either side alone corrupts every later field.
     */
    protected ParticleTrack(Parcel in) {
        isDebug = in.readByte() != 0;
        mBaseMagicBean = in.readParcelable(MagicBean.class.getClassLoader());
        mTracks = in.createTypedArrayList(Track.CREATOR);
        MagicResScale = in.readFloat();
        startTime = in.readFloat();
        endTime = in.readFloat();
    }

    public ParticleTrack() {
    }

    public ParticleTrack(MagicBean baseMagicBean) {
        this.mBaseMagicBean = baseMagicBean;
    }

    /**
     * A stroke is usable only with a base bean and at least one sample; logging happens only when
     * isDebug is set.
     */
    private boolean check() {
        if (mBaseMagicBean == null) {
            if (isDebug) {
                Log.i(TAG, "check: mBaseMagicBean is null");
            }
            return false;
        }
        if (mTracks.size() < 1) {
            if (isDebug) {
                Log.i(TAG, "check: mTracks size < 1");
            }
            return false;
        }

        return true;
    }


    public static boolean check(ParticleTrack particleTrack) {
        if (particleTrack != null) {
            return particleTrack.check();
        } else {
            Log.i(TAG, "check: particleTrack is null");
            return false;
        }
    }

    /**
     * Only the last entry is compared, so samples are expected to arrive in time order.
     */
    public void addTrack(Track track) {
        if (mTracks != null) {
            if (!mTracks.isEmpty()) {
                Track lastTrack = mTracks.get(mTracks.size() - 1);
                // When the timestamp matches the last sample, that sample's two points are
                // overwritten instead of adding an entry. For example, samples at 10, 20 and then
                // another at 20 leave two entries, the second holding the newest points.
                if (track.time == lastTrack.time) {
                    lastTrack.lastPoint = track.lastPoint;
                    lastTrack.mPoint = track.mPoint;
                    return;
                }
            }
            mTracks.add(track);
        }
    }

    @Override
    protected ParticleTrack clone() throws CloneNotSupportedException {
        // Deep copy: the bean is cloned, which needs a non-null bean, and each non-null sample
        // gets fresh PointF objects; null samples are dropped.
        ParticleTrack particleTrack = (ParticleTrack) super.clone();
        particleTrack.mBaseMagicBean = mBaseMagicBean.clone();
        particleTrack.mTracks = new ArrayList<>();
        for (Track track : mTracks) {
            if (track != null) {
                particleTrack.mTracks.add(track.copy());
            }

        }
        return particleTrack;
    }

    /**
     * Returns null if cloning throws, so callers must handle a null copy.
     */
    public ParticleTrack copy() {
        ParticleTrack clone = null;
        try {
            clone = this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            if (isDebug) {
                Log.i(TAG, "copy: ParticleTrack clone is null");
            }
        }
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the Parcel layout read back by the Parcel constructor.
        dest.writeByte((byte) (isDebug ? 1 : 0));
        dest.writeParcelable(mBaseMagicBean, flags);
        dest.writeTypedList(mTracks);
        dest.writeFloat(MagicResScale);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
    }

    public static class Track implements Parcelable {
        public static final Creator<Track> CREATOR = new TrackCreator();
        public PointF mPoint;
        public PointF lastPoint;
        public float time;

        public Track(PointF point, PointF lastPoint, float time) {
            this.mPoint = point;
            this.lastPoint = lastPoint;
            this.time = time;
        }

        protected Track(Parcel in) {
            mPoint = in.readParcelable(PointF.class.getClassLoader());
            lastPoint = in.readParcelable(PointF.class.getClassLoader());
            time = in.readFloat();
        }

        /**
         * New PointF objects keep the copy independent of the original; both points must be
         * non-null.
         */
        public Track copy() {
            return new Track(new PointF(mPoint.x, mPoint.y), new PointF(lastPoint.x, lastPoint.y), time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mPoint, flags);
            dest.writeParcelable(lastPoint, flags);
            dest.writeFloat(time);
        }

        @Override
        public String toString() {
            return "Track{" +
                    "mPoint=" + mPoint +
                    ", lastPoint=" + lastPoint +
                    ", time=" + time +
                    '}';
        }

    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect this stroke.
     */
    public List<Track> getTracks() {
        return mTracks;
    }

    public MagicBean getBaseMagicBean() {
        return mBaseMagicBean;
    }

    public void setMagicResScale(float magicResScale) {
        MagicResScale = magicResScale;
    }

    public float getMagicResScale() {
        return MagicResScale;
    }

    public int getSize() {
        return mTracks.size();
    }
}
