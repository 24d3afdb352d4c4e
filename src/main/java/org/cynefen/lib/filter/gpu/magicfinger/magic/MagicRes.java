/*
 * Describes one animated sticker: a MagicBean plus its frame sequence layout, playback speed, loop
 * mode, anchor gravity and aspect ratio. getCurrentBitmap maps elapsed time to a frame file name
 * and loads it through MagicManager2. The Parcel constructor and writeToParcel must read and write
 * fields in the same order.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

public class MagicRes extends MagicBean {

    //取四个角
    public static final String LEFT_TOP = "LEFT_TOP";
    public static final String RIGHT_TOP = "RIGHT_TOP";
    public static final String LEFT_BOTTOM = "LEFT_BOTTOM";
    public static final String RIGHT_BOTTOM = "RIGHT_BOTTOM";

    public static final String LEFT_CENTER = "LEFT_CENTER";
    public static final String RIGHT_CENTER = "RIGHT_CENTER";
    public static final String TOP_CENTER = "TOP_CENTER";
    public static final String BOTTOM_CENTER = "BOTTOM_CENTER";
    public static final String CENTER = "CENTER";

    /**
     * Frames per second; each frame lasts 1000 / fps milliseconds.
     */
    public int fps = 30;

    public int resCount;
    public String prefix;
    public String postfix;
    public String tip;
    public int resType = 0;

    public String path;
    public int mode = 1;//0 原本顺序　1loop;
    /**
     * Which point of the drawn quad sits on the anchor; MagicFilter centres unrecognized values.
     */
    public String gravity = BOTTOM_CENTER;
    /**
     * Width divided by height of the sticker, used by MagicFilter to size the quad.
     */
    public float radio = 1f;
    public float scale = 0.3f;

    public int isAssets = 0;// 是否是已经assets的资源
    public String zipPath;

    public MagicRes() {
    }

    protected MagicRes(Parcel in) {
        // The parent's fields come first, mirroring writeToParcel.
        super(in);
        this.fps = in.readInt();
        this.resCount = in.readInt();
        this.prefix = in.readString();
        this.postfix = in.readString();
        this.resType = in.readInt();
        this.path = in.readString();
        this.mode = in.readInt();
        this.gravity = in.readString();
        this.radio = in.readFloat();
        this.scale = in.readFloat();
        this.isAssets = in.readInt();
    }

    /**
     * Uses MagicManager2's first resource, or an empty MagicRes when it has none.
     */
    public static MagicRes defaultMagicRes(Context context) {
        MagicRes defaultRes = MagicManager2.getInstance(context).getMagic(0);
        if (defaultRes == null) {
            return new MagicRes();
        }
        return defaultRes;
    }

    public Bitmap getCurrentBitmap(Context context, float startTime, float endTime) {
        // Example: at 30 fps, 500 ms elapsed gives 500 / 33.33 = frame 15; with loop mode and
        // resCount 10 that wraps to 5, loading path + prefix + "5" + postfix.
        int index = (int) ((endTime - startTime) / (1000f / fps));
        // A count of 0 is stored back as 1, so the modulo below never divides by zero.
        if (resCount == 0) {
            resCount = 1;
        }
        if (index >= 0) {
            // In any mode other than 1, the index is not wrapped and can run past resCount.
            if (mode == 1) {
                index = index % resCount;
            }
            return MagicManager2.getInstance(context).loadBitmap(path + prefix + index + postfix, resType == 0);
        } else {
            // A negative elapsed time yields a fresh, fully transparent 100×100 bitmap.
            return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.fps);
        dest.writeInt(this.resCount);
        dest.writeString(this.prefix);
        dest.writeString(this.postfix);
        dest.writeInt(this.resType);
        dest.writeString(this.path);
        dest.writeInt(this.mode);
        dest.writeString(this.gravity);
        dest.writeFloat(this.radio);
        dest.writeFloat(this.scale);
        dest.writeInt(this.isAssets);
    }


    /**
     * Parcelable looks this field up by the name CREATOR.
     */
    public static final Parcelable.Creator<MagicRes> CREATOR = new MagicResCreator();
}
