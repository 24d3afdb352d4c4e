package org.galmerix.lib.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore.Images.Thumbnails;
import java.io.File;
import java.io.IOException;
import org.galmerix.lib.bitmap.BitmapDecoder;

/**
 * A media-store row (photo or video): ids, bucket, file path, date and orientation. Parcels these
 * fields in declaration order; subclasses write theirs after them.
 */
public class BMMediaItemRes implements Parcelable {
    protected String imgId;
    protected String thumbId;
    protected boolean isCamera = false;
    protected String buketId;
    protected String buketDisplayName;
    protected String data;
    protected long dateAdded;
    protected String mThumbPath;
    protected int orientation;

    public BMMediaItemRes() {
    }

    protected BMMediaItemRes(Parcel in) {
        imgId = in.readString();
        thumbId = in.readString();
        isCamera = in.readByte() != 0;
        buketId = in.readString();
        buketDisplayName = in.readString();
        data = in.readString();
        dateAdded = in.readLong();
        mThumbPath = in.readString();
        orientation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeString(thumbId);
        dest.writeByte((byte) (isCamera ? 1 : 0));
        dest.writeString(buketId);
        dest.writeString(buketDisplayName);
        dest.writeString(data);
        dest.writeLong(dateAdded);
        dest.writeString(mThumbPath);
        dest.writeInt(orientation);
    }

    protected void copyTo(BMMediaItemRes item) {
        item.imgId = imgId;
        item.thumbId = thumbId;
        item.isCamera = isCamera;
        item.buketId = buketId;
        item.buketDisplayName = buketDisplayName;
        item.data = data;
        item.dateAdded = dateAdded;
        item.mThumbPath = mThumbPath;
        item.orientation = orientation;
    }

    public BMMediaItemRes copy() {
        BMMediaItemRes item = new BMMediaItemRes();
        copyTo(item);
        return item;
    }

    /** The media-store thumbnail file of an image id, or null. */
    public String thumbPath(ContentResolver cr, String origId) {
        String path = null;
        Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, new String[]{Thumbnails.DATA},
                Thumbnails.IMAGE_ID + "=?", new String[]{String.valueOf(origId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** A square thumbnail of the given side, from the stored thumbnail or else the image itself. */
    public Bitmap getThumbnail(Context context, int size) throws IOException {
        if (mThumbPath == null && imgId != null) {
            mThumbPath = thumbPath(context.getContentResolver(), imgId);
        }
        Bitmap source = null;
        if (mThumbPath != null && new File(mThumbPath).exists()) {
            source = BitmapDecoder.decodeFile(mThumbPath, size * 2);
        }
        if (source == null && data != null) {
            source = BitmapDecoder.decodeFile(data, size * 2);
        }
        if (source == null) {
            return null;
        }
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, size, size);
        if (thumb != source) {
            source.recycle();
        }
        return thumb;
    }

    public Bitmap getGalleryThumbnail(Context context) throws IOException {
        return getThumbnail(context, 120);
    }

    public Uri getImgUri() {
        return data == null ? null : Uri.fromFile(new File(data));
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getBuketId() {
        return buketId;
    }

    public void setBuketId(String buketId) {
        this.buketId = buketId;
    }

    public String getBuketDisplayName() {
        return buketDisplayName;
    }

    public void setBuketDisplayName(String buketDisplayName) {
        this.buketDisplayName = buketDisplayName;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.mThumbPath = thumbPath;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean camera) {
        this.isCamera = camera;
    }
}
