package com.dorvatro.beauty.videoeditor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import com.dorvatro.beauty.videoeditor.media.ShareParams;

import org.galmerix.lib.media.BMMediaItemRes;
import org.galmerix.lib.service.BMImageMediaItem;
import org.galmerix.lib.video.service.BMVideoMediaItem;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class MediaUtils {
	
	public static Stack<String> pathStack = new Stack<String>();

	/**
	 * Returns a frame scaled to cover scaleWidth by scaleHeight with its aspect ratio kept, turned
	 * upright for rotations of 90 or 270 degrees. It returns null for bad arguments, a source that
	 * cannot be opened, or missing width or height metadata.
	 */
	public static Bitmap getVideoFrame(String fileName, int frameIndex,
			int scaleWidth, int scaleHeight) {
		Bitmap b = null;
		if (fileName == null || fileName.length() == 0 || scaleWidth < 0
				|| scaleHeight < 0 || frameIndex < 0) {
			return null;
		}
		FFmpegMediaMetadataRetriever mMediaMetadataRetriever = new FFmpegMediaMetadataRetriever();

		// A source that cannot be opened is released here, because the release at the end of the
		// method is skipped by the early return.
		try {
			mMediaMetadataRetriever.setDataSource(fileName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			mMediaMetadataRetriever.release();
			return null;
		}
		String s = mMediaMetadataRetriever
				.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		int rotate = 0;
		if (!TextUtils.isEmpty(s)) {
			try {
				rotate = Integer.parseInt(s);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

		String w = mMediaMetadataRetriever
				.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		if (!TextUtils.isEmpty(w)) {
			int width = Integer.parseInt(w);
			String h = mMediaMetadataRetriever
					.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (!TextUtils.isEmpty(h)) {
				int height = Integer.parseInt(h);

				Matrix m = new Matrix();
				// Swaps width and height without a temporary so they describe the upright picture:
				// 1920x1080 with rotation 90 gives t = 3000, height = 1920 and width = 1080.
				if (rotate == 90 || rotate == 270) {
					int t = width + height;
					height = t - height;
					width = t - height;
				}

				// Keeps the requested side whose ratio is smaller and enlarges the other side to
				// keep the aspect ratio, so the result covers the box. For 1080x1920 into 200x200:
				// factor1 = 5.4 and factor2 = 9.6, so scaleWidth stays 200 and scaleHeight becomes
				// 1920 / 5.4 = 355.
				float scaleFactor1 = width * 1f / scaleWidth;
				float scaleFactor2 = height * 1f / scaleHeight;
				if (scaleFactor1 > scaleFactor2 && scaleFactor2 > 0) {
					scaleWidth = (int) (width / scaleFactor2);
				} else if (scaleFactor1 > 0) {
					scaleHeight = (int) (height / scaleFactor1);
				}

				// The sizes are swapped back to the stored orientation because the bitmap is
				// rotated only afterwards, so the example asks for 355x200.
				if (rotate == 90 || rotate == 270) {
					int temp = scaleHeight;
					scaleHeight = scaleWidth;
					scaleWidth = temp;
				}
				// The first attempt passes frameIndex times 1000; if it yields no bitmap, a second
				// call with OPTION_CLOSEST is tried.
				b = mMediaMetadataRetriever.getScaledFrameAtTime(
						frameIndex * 1000, scaleWidth, scaleHeight);

				if (null == b) {
					b = mMediaMetadataRetriever.getScaledFrameAtTime(
							frameIndex, FFmpegMediaMetadataRetriever.OPTION_CLOSEST, scaleWidth,
							scaleHeight);
				}

				// Rotating about the bitmap centre with filtering gives the upright frame; every
				// other rotation value, 180 included, is returned as decoded.
				if (null != b && (rotate == 90 || rotate == 270)) {
					m.setRotate(rotate, b.getWidth() / 2f, b.getHeight() / 2f);

					b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
							b.getHeight(), m, true);
				}

			}
		}
		mMediaMetadataRetriever.release();
		return b;
	}

	public static Uri getVideoThumbnailUri(Context context, long videoId) {
		Uri uri = null;
		ContentResolver resolver = context.getContentResolver();
		String selection = Thumbnails.VIDEO_ID + " = " + videoId;
		Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.DATA }, selection, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				uri = toFileUri(cursor.getString(0));
			}
			cursor.close();
		}
		return uri;
	}
	
	private static Uri toFileUri(String path) {
		StringBuilder sb = new StringBuilder("file://");
		sb.append(path);
		return Uri.parse(sb.toString());
	}

	/**
	 * Formats milliseconds as minutes:seconds, padding each part below 10 with a leading zero;
	 * minutes of 10 or more are printed in full. A seconds part of zero is shown as 1, so 500 ms
	 * gives 00:01 and 61000 ms gives 01:01.
	 */
	public static String formatDuration(int pMilliTime) {
		String strDuration = "";
		int sec = pMilliTime / 1000;
		int min = sec / 60;
		sec = sec - min * 60;
		if (sec == 0) {
			sec = 1;
		}
		if (min / 10 < 1) {
			strDuration = Integer.toString(0) + Integer.toString(min);
		} else {
			strDuration = Integer.toString(min);
		}
		if (sec / 10 < 1) {
			strDuration = strDuration + ":" + Integer.toString(0)
					+ Integer.toString(sec);
		} else {
			strDuration = strDuration + ":" + Integer.toString(sec);
		}
		return strDuration;
	}
	
	/**
	 * Returns null for null params. The item takes its id and path from the params. When the
	 * MediaStore image row with that id is found, it adds bucket, orientation, size and a date;
	 * with no matching row the item keeps only the id and path.
	 */
	public static BMImageMediaItem buildImageItem(Context context,
			ShareParams params) {
		if (null == params) {
			return null;
		}
		BMImageMediaItem imageItem = new BMImageMediaItem();
		imageItem.setImgId(Integer.toString(params.getRequestCode()));
		imageItem.setData(params.getImageUri().getPath());

		ContentResolver resolver = context.getContentResolver();
		String[] BUCKETR_COLUMNS = new String[] { ImageColumns.DATE_TAKEN,
				ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME,
				ImageColumns.ORIENTATION, ImageColumns.SIZE,
				ImageColumns.DATE_ADDED, ImageColumns.DATE_MODIFIED, };
		String selection = MediaColumns._ID + " = " + params.getRequestCode();
		Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI,
				BUCKETR_COLUMNS, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnId = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
				int columnDisplayName = cursor
						.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
				int columnmodifiedTime = cursor
						.getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED);
				int columnorientation = cursor
						.getColumnIndexOrThrow(ImageColumns.ORIENTATION);
				int columnSize = cursor.getColumnIndexOrThrow(ImageColumns.SIZE);
				imageItem.setBuketId(cursor.getString(columnId));
				imageItem.setBuketDisplayName(cursor.getString(columnDisplayName));
				// MediaStore times are in seconds, so the modification time is multiplied by 1000
				// to get milliseconds and is stored as the date added.
				imageItem.setDateAdded(cursor.getLong(columnmodifiedTime) * 1000);
				imageItem.setOrientation(cursor.getInt(columnorientation));
				imageItem.setImgSize(cursor.getInt(columnSize));
			}
			cursor.close();
		}
		return imageItem;
	}
	
	/**
	 * Fills in orientation for each item from the file's own metadata, and width and height too
	 * when either is 0, reusing one retriever for the whole list. Each item must be a
	 * BMVideoMediaItem. Items whose file cannot be opened are removed from the caller's list, so
	 * that list must support removal. Any other exception ends the pass and leaves later items
	 * untouched; the retriever is released in finally.
	 */
	public static void updateOrientations(Context mContext, List<BMMediaItemRes> needs) {
		FFmpegMediaMetadataRetriever re = new FFmpegMediaMetadataRetriever();
		try {
			if (needs != null) {
				for (Iterator<BMMediaItemRes> it = needs.iterator(); it.hasNext();) {
					BMMediaItemRes item = it.next();
					BMVideoMediaItem itemr = (BMVideoMediaItem) item;
					if (item != null) {
						try {
							re.setDataSource(item.getData());
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							// Drops the unreadable item through the iterator and moves on to the
							// next one.
							it.remove();
							continue;
						}
						String rotation = re
								.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
						int orientation = TextUtils.isEmpty(rotation) ? 0 : Integer
								.parseInt(rotation);
						// Brings the rotation into 0..360: -90 becomes 270 and 450 becomes 90,
						// while 360 itself is kept.
						while (orientation < 0) {
							orientation += 360;
						}
						while (orientation > 360) {
							orientation -= 360;
						}
						int height = itemr.getVideoHeight();
						int width = itemr.getVideoWidth();

						// Sizes already set on the item are kept; the metadata is read only when
						// one of them is 0.
						if (height == 0 || width == 0) {
							width = Integer.parseInt(re.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
							height = Integer.parseInt(re.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
							itemr.setVideoHeight(height);
							itemr.setVideoWidth(width);
						}
						item.setOrientation(orientation);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			re.release();
		}
	}
	
	/**
	 * Lists videos newest first by date taken, keeping those whose duration is at least
	 * maxDuration milliseconds. The query is duration > maxDuration - 1, so 3000 gives duration >
	 * 2999. Each row becomes a ShareParams that starts flagged and disabled.
	 */
	public static List<ShareParams> listVideos(Context mContext, long maxDuration) {
		List<ShareParams> videoEntitiys = new ArrayList<ShareParams>();
		ShareParams ent = null;
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_TAKEN, };
		String selection = MediaStore.Video.Media.DURATION + " > " + (maxDuration - 1);
		String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = resolver.query(uri, projection, selection, null,
				sortOrder);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					ent = new ShareParams();
					ent.setImageUri(toFileUri(cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA))));
					ent.setRequestCode(cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media._ID)));
					ent.setMode(cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media.DURATION)));
					ent.setTitle(cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
					videoEntitiys.add(ent);
					ent.setFlagged(true);
					ent.setEnabled(false);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return videoEntitiys;
	}
	
	/**
	 * Returns null for null params. Once the row is found, it also returns null when the file no
	 * longer exists, or when a clip of at least one second has no dot in its path or an extension
	 * outside the list. With no cursor, no matching row or a duration under 1000 ms, it returns
	 * the item holding only the duration, path and id from the params.
	 */
	public static BMVideoMediaItem buildVideoItem(Context context, ShareParams params) {
		if (null == params) {
			return null;
		}
		BMVideoMediaItem videoItem = new BMVideoMediaItem();
		videoItem.setVideoDuration(params.getMode());
		videoItem.setData(params.getImageUri().getPath());
		videoItem.setImgId(Integer.toString(params.getRequestCode()));

		ContentResolver resolver = context.getContentResolver();
		String[] BUCKETR_COLUMNS = new String[] { MediaStore.Video.Media.DATE_TAKEN,
				MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.DATE_MODIFIED,
				MediaStore.Video.Media.WIDTH,
				MediaStore.Video.Media.HEIGHT, };
		String selection = MediaStore.Video.Media._ID + " = " + params.getRequestCode();
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				BUCKETR_COLUMNS, selection, null, null);
		// The do-while(false) lets each break skip the normal return and reach the exit that
		// closes the cursor and returns null.
		do {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnId = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
					int columnDisplayName = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
					long columnDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					int columnmodifiedTime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
					int columnWidth = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
					int columnHeight = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
					String path = videoItem.getData();
					if (!new File(path).exists()) {
						break;
					}
					if (columnDuration >= 1000) {
						// accept only known video file extensions
						int dot = path.lastIndexOf(".");
						if (dot< 0) {
							break;
						} else {
							String suffix = path.substring((dot + 1));
							if (!("MP4".equalsIgnoreCase(suffix)
									|| "M4V".equalsIgnoreCase(suffix)
									|| "3GP".equalsIgnoreCase(suffix)
									|| "3GPP".equalsIgnoreCase(suffix)
									|| "3G2".equalsIgnoreCase(suffix)
									|| "3GPP2".equalsIgnoreCase(suffix) || "WMV"
										.equalsIgnoreCase(suffix))) {
								break;
							}
						}

						videoItem.setBuketId(cursor.getString(columnId));
						videoItem.setBuketDisplayName(cursor.getString(columnDisplayName));
						videoItem.setData(path);
						videoItem.setVideoDuration(columnDuration);
						videoItem.setDateAdded(cursor.getLong(columnmodifiedTime) * 1000);
						videoItem.setVideoWidth(cursor.getInt(columnWidth));
						videoItem.setVideoHeight(cursor.getInt(columnHeight));
					}
				}

			}else{
				return videoItem;
			}
			cursor.close();
			return videoItem;
		} while (false);
		cursor.close();
		return null;
	}
	
}
