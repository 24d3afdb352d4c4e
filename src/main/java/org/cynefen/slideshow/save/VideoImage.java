/*
 * Parcelable overlay image for a video: file name, position, start and end times and size.
 * writeToParcel and the Parcel constructor must use the same field order. stickerBmp is not
 * written, so it is null after unparcelling.
 */
package org.cynefen.slideshow.save;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 影片包括的水印信息
 */
public class VideoImage implements Parcelable {

	/**
	 * 图片文件名
	 */
	public String imageFileName;
	/**
	 * 图片在影片上的x
	 */
	public int i_overlayX = 0;
	/**
	 * 图片在影片上的Y
	 */
	public int i_overlayY = 0;
	/**
	 * 影片上开始时间 毫秒
	 */
	public float i_startMSec = -1;
	/**
	 * 影片上结束时间 毫秒
	 */
	public float i_endMSec = -1;
	/**
	 * 宽度
	 */
	public int i_width = 0;
	/**
	 * 高度
	 */
	public int i_height = 0;

    public Bitmap stickerBmp = null;



    public VideoImage() {

	}

	/**
	 * Reads fields in the exact order writeToParcel writes them, so any new field must go at the
	 * same place in both.
	 */
	protected VideoImage(Parcel in) {
		imageFileName = in.readString();
		i_overlayX = in.readInt();
		i_overlayY = in.readInt();
		i_startMSec = in.readFloat();
		i_endMSec = in.readFloat();
		i_width = in.readInt();
		i_height = in.readInt();
	}

	public static final Creator<VideoImage> CREATOR = new VideoImageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageFileName);
		dest.writeInt(i_overlayX);
		dest.writeInt(i_overlayY);
		dest.writeFloat(i_startMSec);
		dest.writeFloat(i_endMSec);
		dest.writeInt(i_width);
		dest.writeInt(i_height);

	}

	@Override
	public String toString() {
		// Gives for example Sticker:a.png ST:0.0 ET:2000.0 x:10 y:20 w:100 h:50.
		String s = "Sticker:" + imageFileName;
		s += " ST:" + i_startMSec;
		s += " ET:" + i_endMSec;
		s += " x:" + i_overlayX;
		s += " y:" + i_overlayY;
		s += " w:" + i_width;
		s += " h:" + i_height;
		return s;
	}
}
