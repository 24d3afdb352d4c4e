/*
 * Represents one video from the device media store, adding duration, frame size, cut range, user
 * rotation and a fill-mode flag to the fields inherited from BMMediaItemRes. Thumbnails are built
 * on demand. getThumbnail decodes a frame from the item's file with MediaMetadataRetriever,
 * looking up a media-store thumbnail path when the item has no data path, and falls back to
 * BitmapScaler. Items move between components as Parcelables, with the subclass fields written
 * after the superclass ones; copy() builds a new item carrying the same values.
 */
package org.galmerix.lib.video.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore.Video.Thumbnails;

import java.io.IOException;

import org.galmerix.lib.bitmap.BitmapScaler;
import org.galmerix.lib.media.BMMediaItemRes;

public class BMVideoMediaItem extends BMMediaItemRes implements Parcelable {
	/**
	 * Android looks up this field by name when unparceling; it delegates to
	 * VideoItemParcelCreator, which calls the protected Parcel constructor.
	 */
	public static final Creator<BMVideoMediaItem> CREATOR = new VideoItemParcelCreator();
	
	private long videoDuration = 0;
	private boolean isCut = false;
	private long cutStartMs = 0;
	/**
	 * Starts at -1, unlike the other numeric fields; only setCutTimeMs, copy and unparceling
	 * change it.
	 */
	private long cutEndMs = -1;
	private int userRotation = 0;
	private boolean isFullFillMode = false;
	private int videoWidth = 0;
	private int videoHeight = 0;
	
	public BMVideoMediaItem() {
		super();
	}
	
	/**
	 * Queries the video thumbnail table for rows whose VIDEO_ID equals origId and returns the DATA
	 * path of the first row. It returns null when the query gives no cursor or no rows.
	 * getThumbnail uses it when the item has no data path.
	 */
	private String scaleThumbPath(ContentResolver cr, String origId){
		String thumbPath = null;
		String[] thumbColumns = new String[] {
				Thumbnails.DATA,
				Thumbnails.KIND,
				Thumbnails._ID };

		Cursor thumbCursor = cr.query(
				Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
				Thumbnails.VIDEO_ID + "=" + origId, null,
				null);

		if (thumbCursor != null) {
			if (thumbCursor.getCount() > 0) {
				thumbCursor.getCount();
				thumbCursor.moveToFirst();
				thumbPath = thumbCursor.getString(thumbCursor
						.getColumnIndexOrThrow(Thumbnails.DATA));
			}
		}
		
		// The cursor is closed whether or not a row matched.
		if (thumbCursor != null)
			thumbCursor.close();
		
		return thumbPath;
	}
	
	/**
	 * Copies base and subclass fields one by one, so any field added to this class must be added
	 * here, in writeToParcel and in the Parcel constructor, or it is lost in copies.
	 */
	@Override
	public BMVideoMediaItem copy(){
		BMVideoMediaItem item = new BMVideoMediaItem();
		
		item.imgId = this.imgId;
		item.thumbId = this.thumbId;
		item.isCamera = this.isCamera;
		item.buketId = this.buketId;
		item.buketDisplayName = this.buketDisplayName;
		item.data = this.data;
		item.dateAdded = this.dateAdded;
		item.mThumbPath = this.mThumbPath;
		item.videoDuration = this.videoDuration;
		item.videoWidth = this.videoWidth;
		item.videoHeight = this.videoHeight;
		item.isCut = this.isCut;
		item.cutStartMs = this.cutStartMs;
		item.cutEndMs = this.cutEndMs;
		item.orientation = this.orientation;
		item.userRotation = this.userRotation;
		item.isFullFillMode = this.isFullFillMode;
		
		return item;
	}

	/**
	 * Runs the same thumbnail-table lookup as scaleThumbPath and returns the first matching DATA
	 * path, or null.
	 */
	@Override
	public String thumbPath(ContentResolver cr, String origId) {
		String thumbPath = null;
		String[] thumbColumns = new String[] {
				Thumbnails.DATA,
				Thumbnails.KIND,
				Thumbnails._ID };

		Cursor thumbCursor = cr.query(
				Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
				Thumbnails.VIDEO_ID + "=" + origId, null,
				null);

		if (thumbCursor != null) {
			if (thumbCursor.getCount() > 0) {
				thumbCursor.getCount();
				thumbCursor.moveToFirst();
				thumbPath = thumbCursor.getString(thumbCursor
						.getColumnIndexOrThrow(Thumbnails.DATA));
			}
		}
		
		if (thumbCursor != null)
			thumbCursor.close();
		
		return thumbPath;
	}
	
	@Override
	public Bitmap getThumbnail(Context context, int size) throws IOException{
		Bitmap thumbBitmap = null;
		// Starts from the item's data path, which MediaDbScanner sets to the video file itself.
		String thumbPath = getData();

		// Only when there is no data path is the thumbnail table consulted; the result is also
		// stored as the item's thumb path.
		if (thumbPath == null) {
		    thumbPath = scaleThumbPath(context.getContentResolver(), imgId);
		    setThumbPath(thumbPath);
		}

		if (thumbPath != null ) {
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			Bitmap frame = null;
			try {
				mediaMetadataRetriever.setDataSource(thumbPath);
				// A negative time lets the retriever pick a representative frame rather than one
				// at a fixed position.
				frame = mediaMetadataRetriever.getFrameAtTime(-1); 
			} catch (RuntimeException e) {
				// The video could not be read; no frame is available.
			} finally {
				try {
					mediaMetadataRetriever.release();
				} catch (RuntimeException ex) {
					// Ignore failures while cleaning up.
				}
			}
			
			// With no decodable frame the method returns null at once and never reaches the
			// BitmapScaler fallback below.
			if (frame == null)
				return null;
			
			// OPTIONS_RECYCLE_INPUT recycles the frame, so it must not be touched afterwards. The
			// result is a centre-cropped size-by-size square.
			thumbBitmap = ThumbnailUtils.extractThumbnail(frame,
					size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		
		// Reached when no path was found at all, or when extraction gave a null or recycled
		// bitmap. The image is loaded through the item's URI and cropped to the same square.
		if (thumbBitmap == null || thumbBitmap.isRecycled()) {
			Bitmap bigBitmap = BitmapScaler.loadScaledBitmap(context,
					getImgUri(), 180);
			thumbBitmap = ThumbnailUtils.extractThumbnail(bigBitmap, size, size);
			// Only a different bitmap is recycled, so the returned thumbnail stays usable if
			// extraction hands back its input.
			if (bigBitmap != thumbBitmap)
				bigBitmap.recycle();
		}
		
		return thumbBitmap;
	}
	
	/**
	 * Gallery thumbnails are 120-pixel squares built by getThumbnail.
	 */
	@Override
	public Bitmap getGalleryThumbnail(Context context) throws IOException{
		return getThumbnail(context, 120);
	}

	public long getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}

	public boolean isCut() {
		return isCut;
	}

	public long getCutStartMs() {
		return cutStartMs;
	}

	public long getCutEndMs() {
		return cutEndMs;
	}
	
	/**
	 * Sets the flag and both bounds together, without checking that startMs is below endMs.
	 */
	public void setCutTimeMs(boolean cut, long startMs, long endMs){
		isCut = cut;
		cutStartMs = startMs;
		cutEndMs = endMs;
	}
	
	public int getUserRotation() {
		return userRotation;
	}

	public void setUserRotation(int userRotation) {
		this.userRotation = userRotation;
	}
	
	public boolean isFullFillMode() {
		return isFullFillMode;
	}

	public void setFullFillMode(boolean isFullFillMode) {
		this.isFullFillMode = isFullFillMode;
	}
	
	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the reads in the Parcel constructor exactly. Booleans travel as one
	 * byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeLong(videoDuration);
		dest.writeByte((byte) (isCut ? 1 : 0));
		dest.writeLong(cutStartMs);
		dest.writeLong(cutEndMs);
		dest.writeInt(userRotation);
		dest.writeByte((byte) (isFullFillMode ? 1 : 0));
		dest.writeInt(videoWidth);
		dest.writeInt(videoHeight);
	}
	
	/**
	 * super(in) must come first because writeToParcel writes the superclass fields before these;
	 * the reads then follow the same order as the writes.
	 */
	protected BMVideoMediaItem(Parcel in) {
		super(in);
		videoDuration = in.readLong();
		isCut = in.readByte() != 0;
		cutStartMs = in.readLong();
		cutEndMs = in.readLong();
		userRotation = in.readInt();
		isFullFillMode = in.readByte() != 0;
		videoWidth = in.readInt();
		videoHeight = in.readInt();
	}
}
