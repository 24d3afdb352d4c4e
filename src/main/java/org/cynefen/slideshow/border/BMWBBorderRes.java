/*
 * Adds a border type, eight asset paths and four insets to the name, image file and location type
 * that come from BMWBImageRes, and moves all of them through a Parcel. The Parcel constructor must
 * read each field in exactly the order writeToParcel writes it. If a field is added to one side
 * only, every later read shifts. The eight bitmap getters each run a new decode of one asset path
 * through BitmapDecoder; this class keeps no bitmap, so callers hold on to what they need.
 */
package org.cynefen.slideshow.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.resource.BMWBImageRes;

/**
 * A frame put around a photo: either one whole image (IMAGE, see getLocalImageBitmap) or edge and
 * corner pieces in the assets that BorderRenderer tiles, with insets given against a square of
 * BorderRenderer.BASE_SIZE pixels. writeToParcel and the Parcel constructor move the same fields in
 * the same order.
 */
public class BMWBBorderRes extends BMWBImageRes implements Parcelable {

    /** Parcelled as its ordinal (BorderTypeCreator), so new constants go at the end. */
    public enum BorderType implements Parcelable {
        IMAGE, TILE;

        /**
         * Parcelable needs this static CREATOR so that readParcelable can turn the written ordinal
         * back into a constant.
         */
        public static final Creator<BorderType> CREATOR = new BorderTypeCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    /** Read back by ordinal in BackgroundTypeCreator. */
    public enum BackgroundType {
        COLOR, IMAGE
    }

    /**
     * Parcel looks this field up by name when it rebuilds an instance of this class from a parcel.
     */
    public static final Creator<BMWBBorderRes> CREATOR = new BorderResCreator();

    private BorderType borderType;
    private String leftUri;
    private String rightUri;
    private String topUri;
    private String bottomUri;
    private String leftTopCornorUri;
    private String leftBottomCornorUri;
    private String rightTopCornorUri;
    private String rightBottomCornorUri;
    /**
     * The four insets are in the coordinate space of a BASE_SIZE square. Only innerPx has a scaled
     * getter here; the others are returned as stored.
     */
    private int innerPx;
    private int innerPx2;
    private int innerPy;
    private int innerPy2;

    protected BMWBBorderRes(Parcel in) {
        setName(in.readString());
        setImageFileName(in.readString());
        int imageType = in.readInt();
        // -1 is the writer's mark for a null image type. Any other value indexes
        // LocationType.values(), so it must be a valid ordinal.
        setImageType(imageType < 0 ? null : LocationType.values()[imageType]);
        // BorderType's class loader is passed so the enum's CREATOR can be found. A null written
        // by writeParcelable reads back as null.
        borderType = in.readParcelable(BorderType.class.getClassLoader());
        leftUri = in.readString();
        rightUri = in.readString();
        topUri = in.readString();
        bottomUri = in.readString();
        leftTopCornorUri = in.readString();
        leftBottomCornorUri = in.readString();
        rightTopCornorUri = in.readString();
        rightBottomCornorUri = in.readString();
        innerPx = in.readInt();
        innerPx2 = in.readInt();
        innerPy = in.readInt();
        innerPy2 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeString(getImageFileName());
        // A null type cannot give an ordinal, so it is written as -1, which the Parcel constructor
        // turns back into null.
        dest.writeInt(getImageType() == null ? -1 : getImageType().ordinal());
        dest.writeParcelable(borderType, flags);
        dest.writeString(leftUri);
        dest.writeString(rightUri);
        dest.writeString(topUri);
        dest.writeString(bottomUri);
        dest.writeString(leftTopCornorUri);
        dest.writeString(leftBottomCornorUri);
        dest.writeString(rightTopCornorUri);
        dest.writeString(rightBottomCornorUri);
        dest.writeInt(innerPx);
        dest.writeInt(innerPx2);
        dest.writeInt(innerPy);
        dest.writeInt(innerPy2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BorderType getBorderType() {
        return borderType;
    }

    public int getInnerPx() {
        return innerPx;
    }

    /** The left inset for a square of baseSize instead of BorderRenderer.BASE_SIZE. */
    public int getInnerPx(int baseSize) {
        // The product is computed in float and then truncated toward zero. For example, innerPx 30
        // with baseSize at half of BASE_SIZE gives 15, and a result of 15.9 would become 15.
        return (int) ((float) innerPx * baseSize / BorderRenderer.BASE_SIZE);
    }

    public int getInnerPx2() {
        return innerPx2;
    }

    public int getInnerPy() {
        return innerPy;
    }

    public int getInnerPy2() {
        return innerPy2;
    }

    public Bitmap getLeftBitmap(Context context) {
        // Each call decodes again from the context's resources. Repeated calls go back through
        // BitmapDecoder rather than reusing an earlier result.
        return BitmapDecoder.decodeAsset(context.getResources(), leftUri);
    }

    public Bitmap getRightBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), rightUri);
    }

    public Bitmap getTopBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), topUri);
    }

    public Bitmap getBottomBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), bottomUri);
    }

    public Bitmap getLeftTopCornorBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), leftTopCornorUri);
    }

    public Bitmap getLeftBottomCornorBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), leftBottomCornorUri);
    }

    public Bitmap getRightTopCornorBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), rightTopCornorUri);
    }

    public Bitmap getRightBottomCornorBitmap(Context context) {
        return BitmapDecoder.decodeAsset(context.getResources(), rightBottomCornorUri);
    }
}
