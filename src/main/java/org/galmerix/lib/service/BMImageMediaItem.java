/*
 * The class adds a size field to the base media item and makes the item travel in a Parcel.
 * writeToParcel writes whatever the base class writes and then the size, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package org.galmerix.lib.service;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import org.galmerix.lib.media.BMMediaItemRes;

/** A photo from the media store; parcels as the base fields followed by its size. */
public class BMImageMediaItem extends BMMediaItemRes implements Parcelable {
    public static final Creator<BMImageMediaItem> CREATOR = new Creator<BMImageMediaItem>() {
        @Override
        public BMImageMediaItem createFromParcel(Parcel source) {
            return new BMImageMediaItem(source);
        }

        @Override
        public BMImageMediaItem[] newArray(int size) {
            return new BMImageMediaItem[size];
        }
    };

    /**
     * This is the byte size from the media store's SIZE column, or 0 when MediaLoader finds no
     * such column.
     */
    private int imgSize;

    public BMImageMediaItem() {
        super();
    }

    protected BMImageMediaItem(Parcel in) {
        super(in);
        imgSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(imgSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BMImageMediaItem copy() {
        // copyTo from the base class fills the new item; imgSize belongs to this class, so it is
        // set here.
        BMImageMediaItem item = new BMImageMediaItem();
        copyTo(item);
        item.imgSize = imgSize;
        return item;
    }


    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    /** The media-store Uri of the photo; a file Uri when the id is not a media-store id. */
    @Override
    public Uri getImgUri() {
        try {
            // A numeric id such as "42" gives the external images content Uri with 42 appended. A
            // null or non-numeric id throws NumberFormatException and falls back to the base
            // class's Uri.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(imgId));
        } catch (Exception e) {
            return super.getImgUri();
        }
    }
}
