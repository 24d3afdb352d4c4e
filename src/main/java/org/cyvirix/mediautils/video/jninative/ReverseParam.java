/*
 * Holds the settings for one native media job as public fields: input and output paths, an
 * optional cut window in milliseconds, an optional scaled size, a key-frame snapshot count, an
 * rCnt count with its setParamR flag, and a temporary file path. It is Parcelable, so the Parcel
 * constructor and writeToParcel must list the same fields in the same order with the same types.
 */
package org.cyvirix.mediautils.video.jninative;

import android.os.Parcel;
import android.os.Parcelable;

public class ReverseParam implements Parcelable{

    public String inputFileName;
    public String outputFileName;

    ///剪切
    public boolean isCut = false;
    public int startMiSec = 0;
    public int endMiSec = 0;
    public int totalCutMs = 0;

    //shrink
    public boolean isScale = false;
    public int scaleWidth = 0;
    public int scaleHeight = 0;

    //快照
    public boolean snapKeyFrame = false;
    public int snapCnt = 1;

    //Reverse
    public boolean setParamR = false;
    public int rCnt = 1;

    public String tmpFileName;


    public ReverseParam(){

    }

    /**
     * Reads back in exactly the order writeToParcel writes; each boolean arrives as one byte,
     * where any nonzero value means true.
     */
    protected ReverseParam(Parcel in) {
        inputFileName = in.readString();
        outputFileName = in.readString();
        isCut = in.readByte() != 0;
        startMiSec = in.readInt();
        endMiSec = in.readInt();
        totalCutMs = in.readInt();
        isScale = in.readByte() != 0;
        scaleWidth = in.readInt();
        scaleHeight = in.readInt();
        snapKeyFrame = in.readByte() != 0;
        snapCnt = in.readInt();
        setParamR = in.readByte() != 0;
        rCnt = in.readInt();
        tmpFileName = in.readString();
    }

    public static final Creator<ReverseParam> CREATOR = new ReverseParamCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inputFileName);
        dest.writeString(outputFileName);
        // Booleans go out as a single byte, 1 or 0, to match readByte in the constructor.
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeInt(startMiSec);
        dest.writeInt(endMiSec);
        dest.writeInt(totalCutMs);
        dest.writeByte((byte) (isScale ? 1 : 0));
        dest.writeInt(scaleWidth);
        dest.writeInt(scaleHeight);
        dest.writeByte((byte) (snapKeyFrame ? 1 : 0));
        dest.writeInt(snapCnt);
        dest.writeByte((byte) (setParamR ? 1 : 0));
        dest.writeInt(rCnt);
        dest.writeString(tmpFileName);
    }
}
