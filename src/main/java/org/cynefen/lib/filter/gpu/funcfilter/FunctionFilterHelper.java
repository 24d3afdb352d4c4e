/*
 * Records what a FunctionFilter is built from and its time window, and carries that through a
 * Parcel. writeToParcel and the Parcel constructor must move the seven fields in the same order,
 * and CREATOR is what the platform calls to rebuild an instance or an array of them.
 */
package org.cynefen.lib.filter.gpu.funcfilter;

import android.os.Parcel;
import android.os.Parcelable;

import org.galmerix.lib.filter.gpu.GPUFilterType;

/**
 * What a FunctionFilter was made from and when it applies, kept so the export can build it again.
 * resType: 1 a filter type, 2 a blend with an image, 3 a filter read from an image.
 */
public class FunctionFilterHelper implements Parcelable {
    private GPUFilterType filterType;
    private int resType;
    /**
     * Boxed, so null is a valid value; writeValue and readValue carry that null through the
     * Parcel.
     */
    private Integer arg1;
    private String imageName;
    private int startTime;
    /**
     * Defaults to -1, the value FunctionFilter treats as running to the end of the video.
     */
    private int endTime = -1;
    private float seekPos;

    public FunctionFilterHelper(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    protected FunctionFilterHelper(Parcel in) {
        // Reads must follow the exact order of writeToParcel; a shifted read would fill every
        // later field with the wrong value.
        filterType = in.readParcelable(GPUFilterType.class.getClassLoader());
        resType = in.readInt();
        arg1 = (Integer) in.readValue(Integer.class.getClassLoader());
        imageName = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();
        seekPos = in.readFloat();
    }

    public static final Creator<FunctionFilterHelper> CREATOR = new Creator<FunctionFilterHelper>() {
        @Override
        public FunctionFilterHelper createFromParcel(Parcel in) {
            return new FunctionFilterHelper(in);
        }

        @Override
        public FunctionFilterHelper[] newArray(int size) {
            return new FunctionFilterHelper[size];
        }
    };

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setArg1(Integer arg1) {
        this.arg1 = arg1;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public int getResType() {
        return resType;
    }

    public String getImageName() {
        return imageName;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /** The play position as a fraction (0..1) of the video, after a seek. */
    public void seek_to_pos(float pos) {
        this.seekPos = pos;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the Parcel constructor reads back.
        dest.writeParcelable(filterType, flags);
        dest.writeInt(resType);
        dest.writeValue(arg1);
        dest.writeString(imageName);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeFloat(seekPos);
    }
}
