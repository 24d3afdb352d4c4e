/*
 * Describes one transition or effect resource: where its image and icon are stored (an asset, or a
 * downloaded file under localSdPath), how it animates through start and end scale, top-left point
 * and progress percent, and an effect item id. getBitmap, getIcon and getFileName2 turn the
 * storage fields into a decoded image or a path on every call, without caching. Instances cross
 * Android component boundaries as a Parcelable, so writeToParcel and the Parcel constructor must
 * handle fields in exactly the same order. The icon settings, group flag, item array and effect
 * item are not parcelled and come back with their defaults. copy makes a shallow duplicate.
 */
package org.cynefen.slideshow.trans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class TransRes implements Parcelable {

    /**
     * Android's Parcelable contract requires a static CREATOR, which is used to rebuild instances
     * from a Parcel.
     */
    public static final Creator<TransRes> CREATOR = new TransResCreator();
    /**
     * Kept only in memory: copy shares this same object, and the parcel never carries it.
     */
    public Object effectItem;
    public String transName = null;//名字备注纯文本
    public int transNameResId = 0;
    public String fileName = null;
    public TransRes.ResType resType = ResType.FILTER;
    public TransRes.ResSaveType resSaveType;
    public boolean isDownLoad;
    public String localSdPath;
    public int transTime;
    public String iconName;
    public TransRes.ResSaveType iconResSaveType;
    public int videoFPS;
    public int overlyMode;
    public int reserve1;
    public int reserve2;
    public int reserve3;
    public boolean isPlayAnimation;
    public float startScale;
    public float endScale;
    public PointF startLeftTopPoint;
    public PointF endLeftTopPoint;
    public float startPercent;
    public float endPercent;
    /**
     * Defaults to -1 and is the last value written to and read from the parcel.
     */
    public int effectItemId;
    public boolean isPlayAnimation2;
    public float startScale2;
    public float endScale2;

    public PointF startLeftTopPoint2;
    public PointF endLeftTopPoint2;
    /**
     * Labels for a group entry. Neither copy nor the parcel carries them.
     */
    private CharSequence[] mItemArr;
    private boolean mIsGroup;           // 是否为分组

    /**
     * Sets the neutral animation: scales of 1.0, progress from 0.0 to 1.0, both top-left points at
     * the origin, both save types ASSETS and no effect item (-1).
     */
    public TransRes() {
        this.transNameResId = 0;
        this.fileName = null;
        this.resType = TransRes.ResType.FILTER;
        this.resSaveType = TransRes.ResSaveType.ASSETS;
        this.isDownLoad = false;
        this.localSdPath = null;
        this.transTime = 0;
        this.iconName = null;
        this.iconResSaveType = TransRes.ResSaveType.ASSETS;
        this.videoFPS = 0;
        this.overlyMode = 0;
        this.reserve1 = 0;
        this.reserve2 = 0;
        this.reserve3 = 0;
        this.isPlayAnimation = false;
        this.startScale = 1.0F;
        this.endScale = 1.0F;
        this.startLeftTopPoint = new PointF(0.0F, 0.0F);
        this.endLeftTopPoint = new PointF(0.0F, 0.0F);
        this.startPercent = 0.0F;
        this.endPercent = 1.0F;
        this.effectItemId = -1;
        this.isPlayAnimation2 = false;
        this.startScale2 = 1.0F;
        this.endScale2 = 1.0F;
        this.startLeftTopPoint2 = new PointF(0.0F, 0.0F);
        this.endLeftTopPoint2 = new PointF(0.0F, 0.0F);
        this.mIsGroup = false;
    }

    /**
     * Applies the same defaults as the no-argument constructor first, so the fields the parcel
     * does not carry (iconName, iconResSaveType, the group flag, the item array and effectItem)
     * still get sensible values.
     */
    protected TransRes(Parcel in) {
        this.transNameResId = 0;
        this.fileName = null;
        this.resType = ResType.FILTER;
        this.resSaveType = TransRes.ResSaveType.ASSETS;
        this.isDownLoad = false;
        this.localSdPath = null;
        this.transTime = 0;
        this.iconName = null;
        this.iconResSaveType = TransRes.ResSaveType.ASSETS;
        this.videoFPS = 0;
        this.overlyMode = 0;
        this.reserve1 = 0;
        this.reserve2 = 0;
        this.reserve3 = 0;
        this.isPlayAnimation = false;
        this.startScale = 1.0F;
        this.endScale = 1.0F;
        this.startLeftTopPoint = new PointF(0.0F, 0.0F);
        this.endLeftTopPoint = new PointF(0.0F, 0.0F);
        this.startPercent = 0.0F;
        this.endPercent = 1.0F;
        this.effectItemId = -1;
        this.isPlayAnimation2 = false;
        this.startScale2 = 1.0F;
        this.endScale2 = 1.0F;
        this.startLeftTopPoint2 = new PointF(0.0F, 0.0F);
        this.endLeftTopPoint2 = new PointF(0.0F, 0.0F);
        this.mIsGroup = false;
        // These reads must follow writeToParcel field for field. A single swapped or missing read
        // shifts every value after it and fills fields with the wrong data.
        this.transName = in.readString();
        this.transNameResId = in.readInt();
        this.fileName = in.readString();
        this.isDownLoad = in.readByte() != 0;
        this.localSdPath = in.readString();
        this.transTime = in.readInt();
        this.videoFPS = in.readInt();
        this.overlyMode = in.readInt();
        this.reserve1 = in.readInt();
        this.reserve2 = in.readInt();
        this.reserve3 = in.readInt();
        this.isPlayAnimation = in.readByte() != 0;
        this.startScale = in.readFloat();
        this.endScale = in.readFloat();
        this.startPercent = in.readFloat();
        this.endPercent = in.readFloat();
        // Each PointF is read as a nested parcelable using its own class loader, matching
        // writeParcelable on the writing side.
        this.startLeftTopPoint = ((PointF) in.readParcelable(PointF.class.getClassLoader()));
        this.endLeftTopPoint = ((PointF) in.readParcelable(PointF.class.getClassLoader()));
        this.isPlayAnimation2 = in.readByte() != 0;
        this.startScale2 = in.readFloat();
        this.endScale2 = in.readFloat();
        this.startLeftTopPoint2 = ((PointF) in.readParcelable(PointF.class.getClassLoader()));
        this.endLeftTopPoint2 = ((PointF) in.readParcelable(PointF.class.getClassLoader()));
        // The two enums come after the second pair of points and before effectItemId, the same
        // order in which writeToParcel emits them.
        this.resSaveType = ((ResSaveType) in.readParcelable(TransRes.ResSaveType.class.getClassLoader()));
        this.resType = ((ResType) in.readParcelable(ResType.class.getClassLoader()));
        this.effectItemId = in.readInt();
    }

    /**
     * Copies every field except the group flag and the item array, which stay at their defaults.
     * The four PointF fields and effectItem are shared rather than duplicated, so changing a point
     * through the copy also changes it in this object.
     */
    public TransRes copy() {
        TransRes newRes = new TransRes();

        newRes.transName = transName;
        newRes.transNameResId = transNameResId;
        newRes.fileName = fileName;
        newRes.resType = resType;
        newRes.resSaveType = resSaveType;
        newRes.isDownLoad = isDownLoad;
        newRes.localSdPath = localSdPath;
        newRes.transTime = transTime;
        newRes.iconName = iconName;
        newRes.iconResSaveType = iconResSaveType;
        newRes.videoFPS = videoFPS;
        newRes.overlyMode = overlyMode;
        newRes.reserve1 = reserve1;
        newRes.reserve2 = reserve2;
        newRes.reserve3 = reserve3;
        newRes.isPlayAnimation = isPlayAnimation;
        newRes.startScale = startScale;
        newRes.endScale = endScale;
        newRes.startLeftTopPoint = startLeftTopPoint;
        newRes.endLeftTopPoint = endLeftTopPoint;
        newRes.startPercent = startPercent;
        newRes.endPercent = endPercent;
        newRes.isPlayAnimation2 = isPlayAnimation2;
        newRes.startScale2 = startScale2;
        newRes.endScale2 = endScale2;
        newRes.startLeftTopPoint2 = startLeftTopPoint2;
        newRes.endLeftTopPoint2 = endLeftTopPoint2;

        newRes.effectItem = effectItem;
        newRes.effectItemId = effectItemId;
        return newRes;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Decodes a fresh bitmap on each call. ASSETS reads fileName from the assets. ONLINE reads
     * from localSdPath only after isDownLoad is set. FILTER, an ONLINE resource not yet
     * downloaded, missing inputs and a failed open all return null.
     */
    public Bitmap getBitmap(Context context) {
        if (resSaveType == ResSaveType.ASSETS) {
            if(context == null || fileName == null) return null;
            try {
                return BitmapFactory.decodeStream(context.getAssets().open(fileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((resSaveType == ResSaveType.ONLINE) && isDownLoad) {
            // An ONLINE file needs localSdPath as well, since the path is built from it.
            if(context == null || fileName == null || localSdPath == null) return null;
            try {
                return BitmapFactory.decodeFile(localSdPath + File.separator + fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public PointF getEndLeftTopPoint() {
        return this.endLeftTopPoint;
    }

    public float getEndPercent() {
        return this.endPercent;
    }

    public float getEndScale() {
        return this.endScale;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Gives the name or path a caller can open. For ONLINE resources it returns the full path only
     * after download and with a non-empty localSdPath; for example, "dir" and "a.png" give
     * "dir/a.png". Otherwise it returns null. Every other save type returns the bare fileName.
     */
    public String getFileName2() {
        if (resSaveType == ResSaveType.ONLINE) {
            if (isDownLoad && !TextUtils.isEmpty(localSdPath))
                return localSdPath + File.separator + fileName;
            return null;
        }
        return fileName;
    }

    /**
     * Works like getBitmap, but uses iconName and iconResSaveType. It still depends on the shared
     * isDownLoad flag and localSdPath, so an online icon loads only once the resource counts as
     * downloaded.
     */
    public Bitmap getIcon(Context context) {
        if (iconResSaveType == ResSaveType.ASSETS) {
            if(context == null || iconName == null) return null;
            try {
                return BitmapFactory.decodeStream(context.getAssets().open(iconName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((iconResSaveType == ResSaveType.ONLINE) && isDownLoad) {
            if(context == null || iconName == null || localSdPath == null) return null;
            try {
                return BitmapFactory.decodeFile(localSdPath + File.separator + iconName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getIconName() {
        return this.iconName;
    }

    public TransRes.ResSaveType getIconResSaveType() {
        return this.iconResSaveType;
    }

    public boolean getIsGroup() {
        return mIsGroup;
    }

    public CharSequence[] getItemArr() {
        return this.mItemArr;
    }

    public String getLocalSdPath() {
        return this.localSdPath;
    }

    public int getOverlyMode() {
        return this.overlyMode;
    }

    public ResSaveType getResSaveType() {
        return this.resSaveType;
    }

    public ResType getResType() {
        return this.resType;
    }

    public int getReserve1() {
        return this.reserve1;
    }

    public int getReserve2() {
        return this.reserve2;
    }

    public int getReserve3() {
        return this.reserve3;
    }

    public PointF getStartLeftTopPoint() {
        return this.startLeftTopPoint;
    }

    public float getStartPercent() {
        return this.startPercent;
    }

    public float getStartScale() {
        return this.startScale;
    }

    public String getTransName() {
        return this.transName;
    }

    /**
     * Prefers the string resource: any id other than -1 is resolved through context.getString.
     * Only -1 falls back to the plain transName.
     */
    public String getTransName(Context context) {
        if (getTransNameResId() != -1) {
            return context.getString(getTransNameResId());
        }
        return getTransName();
    }

    public int getTransNameResId() {
        return this.transNameResId;
    }

    public int getTransTime() {
        return this.transTime;
    }

    public int getVideoFPS() {
        return this.videoFPS;
    }

    public boolean isDownLoad() {
        return this.isDownLoad;
    }

    public boolean isPlayAnimation() {
        return this.isPlayAnimation;
    }

    public void setDownLoad(boolean value) {
        this.isDownLoad = value;
    }

    public void setEndLeftTopPoint(PointF value) { this.endLeftTopPoint = value; }

    public void setEndScale(float value) {
        this.endScale = value;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public void setIconName(String value) {
        this.iconName = value;
    }

    public void setIconResSaveType(ResSaveType value) {
        this.iconResSaveType = value;
    }

    public void setIsGroup(boolean value) {
        this.mIsGroup = value;
    }

    public void setItemArr(CharSequence[] value) {
        this.mItemArr = value;
    }

    public void setLocalSdPath(String value) {
        this.localSdPath = value;
    }

    public void setOverlyMode(int value) {
        this.overlyMode = value;
    }

    public void setPlayAnimation(boolean value) {
        this.isPlayAnimation = value;
    }

    /**
     * Sets the progress window in one call, for example 0.0 to 1.0 for the full run. The values
     * are stored without checking that start is not after end.
     */
    public void setProcessPercent(float startPercent, float endPercent) {
        this.startPercent = startPercent;
        this.endPercent = endPercent;
    }

    public void setResSaveType(ResSaveType value) {
        this.resSaveType = value;
    }

    public void setResType(ResType value) {
        this.resType = value;
    }

    public void setReserve1(int value) {
        this.reserve1 = value;
    }

    public void setReserve2(int value) {
        this.reserve2 = value;
    }

    public void setReserve3(int value) {
        this.reserve3 = value;
    }

    public void setStartLeftTopPoint(PointF value) { this.startLeftTopPoint = value; }

    public void setStartScale(float value) { this.startScale = value; }

    public void setTransName(String value) { this.transName = value; }

    public void setTransNameResId(int value) { this.transNameResId = value; }

    public void setTransTime(int value) { this.transTime = value; }

    public void setVideoFPS(int value) { this.videoFPS = value; }

    /**
     * Write order defines the parcel layout that TransRes(Parcel) reads back. Adding a field means
     * adding it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transName);
        dest.writeInt(this.transNameResId);
        dest.writeString(this.fileName);
        dest.writeByte((byte) (this.isDownLoad ? 1 : 0));
        dest.writeString(this.localSdPath);
        dest.writeInt(this.transTime);
        dest.writeInt(this.videoFPS);
        dest.writeInt(this.overlyMode);
        dest.writeInt(this.reserve1);
        dest.writeInt(this.reserve2);
        dest.writeInt(this.reserve3);
        dest.writeByte((byte) (this.isPlayAnimation ? 1 : 0));
        dest.writeFloat(this.startScale);
        dest.writeFloat(this.endScale);
        dest.writeFloat(this.startPercent);
        dest.writeFloat(this.endPercent);
        dest.writeParcelable(this.startLeftTopPoint, flags);
        dest.writeParcelable(this.endLeftTopPoint, flags);
        dest.writeByte((byte) (this.isPlayAnimation2 ? 1 : 0));
        dest.writeFloat(this.startScale2);
        dest.writeFloat(this.endScale2);
        dest.writeParcelable(this.startLeftTopPoint2, flags);
        dest.writeParcelable(this.endLeftTopPoint2, flags);
        dest.writeParcelable(this.resSaveType, flags);
        dest.writeParcelable(this.resType, flags);
        dest.writeInt(this.effectItemId);
    }

    /**
     * The kind of resource. When parcelled, only the ordinal is written, so reordering or
     * inserting constants changes which type an existing ordinal stands for.
     */
    public enum ResType implements Parcelable {
        NOTRANS,
        /**
         * 滤镜
         */
        FILTER,
        /**
         * 视频
         */
        VIDEO,
        /**
         * 单图
         */
        SINGLE_IMAGE,
        /**
         * 多图
         */
        MUTIPLE_IMAGES,
        /**
         * 多图合成
         */
        MUTIPLE_IMAGES_IN_ONE,
        /**
         * shader特效转场
         */
        SHADER,
        THEME_TRANS;

        public static final Creator<ResType> CREATOR = new ResTypeCreator();

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes just the ordinal as an int. For example, SHADER is sent as 6, and the reading
            // side has to map 6 back to the same constant.
            dest.writeInt(ordinal());
        }

    }

    /**
     * Where a resource's file is stored. It is parcelled by ordinal, as ResType is, so FILTER,
     * ASSETS and ONLINE travel as 0, 1 and 2.
     */
    public enum ResSaveType implements Parcelable {
        FILTER,
        ASSETS,
        ONLINE;

        public static final Creator<ResSaveType> CREATOR = new ResSaveTypeCreator();

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same ordinal encoding as ResType: the position of each constant is what crosses the
            // parcel.
            dest.writeInt(ordinal());
        }

    }

}
