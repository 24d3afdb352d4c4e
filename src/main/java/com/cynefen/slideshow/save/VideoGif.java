package com.cynefen.slideshow.save;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GIF sticker placed on the video: its file (fileType 0 an asset path, 1 a file), the time range
 * in ms and its four corners on the output (x/y pairs: bottom-left, bottom-right, top-left,
 * top-right).
 */
public class VideoGif implements Parcelable {
    public String imageFileName;
    public int fileType;
    /**
     * -1 means the time was never set.
     */
    public float i_startMSec = -1;
    public float i_endMSec = -1;
    public float[] coord;

    public VideoGif() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected VideoGif(Parcel in) {
        imageFileName = in.readString();
        fileType = in.readInt();
        i_startMSec = in.readFloat();
        i_endMSec = in.readFloat();
        // A null coord comes back as null, because writeFloatArray writes null as length -1.
        coord = in.createFloatArray();
    }

    public static final Creator<VideoGif> CREATOR = new Creator<VideoGif>() {
        @Override
        public VideoGif createFromParcel(Parcel in) {
            return new VideoGif(in);
        }

        @Override
        public VideoGif[] newArray(int size) {
            return new VideoGif[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeInt(fileType);
        dest.writeFloat(i_startMSec);
        dest.writeFloat(i_endMSec);
        dest.writeFloatArray(coord);
    }
}
