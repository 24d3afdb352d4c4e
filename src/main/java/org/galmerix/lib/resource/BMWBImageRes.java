package org.galmerix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.onlineImage.OnlineImageLoader;

/** A resource with an image besides its icon (a border, a frame); the image may be online. */
public class BMWBImageRes extends BMWBRes {
    /**
     * Outcome of downloadImageOnlineRes, delivered through ImageResCallback.
     */
    public interface ImageLoadCallback {
        void onSuccess(String fileName);

        void onFailure();
    }

    private LocationType imageType;
    private String imageFileName;
    protected boolean isShowLikeIcon = false;

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public boolean getIsShowLikeIcon() {
        return isShowLikeIcon;
    }

    /** An online image counts as local once it has been downloaded. */
    public boolean isImageResInLocal(Context context) {
        if (imageType != LocationType.ONLINE) {
            return true;
        }
        // An online image with no file name is never counted as local.
        return imageFileName != null && new File(OnlineImageLoader.localPath(context, imageFileName)).exists();
    }

    public void downloadImageOnlineRes(Context context, ImageLoadCallback callback) {
        OnlineImageLoader.load(context, imageFileName, new ImageResCallback(this, callback));
    }

    public Bitmap getLocalImageBitmap() {
        if (imageFileName == null) {
            return null;
        }
        // Asset images need the context and give null without one.
        if (imageType == LocationType.ASSERT) {
            return context == null ? null : BitmapDecoder.decodeAsset(context.getResources(), imageFileName);
        }
        if (imageType == LocationType.ONLINE && context != null) {
            return BitmapDecoder.decodeFromContext(context, OnlineImageLoader.localPath(context, imageFileName));
        }
        // Resource and filtered images fall through to here and are decoded from the name as
        // given.
        return BitmapDecoder.decodeFromContext(context, imageFileName);
    }
}
