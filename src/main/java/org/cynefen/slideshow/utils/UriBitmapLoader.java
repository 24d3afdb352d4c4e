/*
 * Loads content URIs into bitmaps on a background thread. Each file is decoded with a sample size
 * and rotated upright by its stored orientation. start spawns a BitmapLoadTask, which calls
 * loadBitmap for each URI. The finished list comes back through this object's handler, while
 * onStart and onFailed run on the worker thread.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.List;

import org.galmerix.lib.bitmap.BitmapDecoder;

public class UriBitmapLoader {
	/**
	 * Bound to the constructing thread's Looper, so build the loader on the thread that should
	 * receive onLoaded.
	 */
	final Handler handler = new Handler();

	private Context context;
	private int sampleSize;

	List<Uri> uris;

	LoadCallback callback;

	public UriBitmapLoader(Context context, List<Uri> uris, int sampleSize) {
		this.context = context;
		this.uris = uris;
		this.sampleSize = sampleSize;
	}

	/**
	 * A URI with no row gives null, and so does a row with no file path; the cursor is closed in
	 * both cases.
	 */
	Bitmap loadBitmap(Uri uri) {
		Bitmap bm = null;
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			String path = cursor.getString(cursor.getColumnIndex("_data"));
			String orientationText = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
			cursor.close();
			if (path == null) {
				return null;
			}

			// 读取原图，矫正旋转角度
			bm = BitmapDecoder.decodeFile(path, sampleSize);

			// Null or empty text counts as 0. A value of 90 turns a 4000x3000 bitmap into
			// 3000x4000, and the original is recycled.
			int orientation = (orientationText == null || "".equals(orientationText)) ? 0 : Integer
					.parseInt(orientationText);
			if (orientation != 0) {
				Matrix matrix = new Matrix();
				int bmpW = bm.getWidth();
				int bmpH = bm.getHeight();
				matrix.setRotate(orientation);
				Bitmap temp = Bitmap.createBitmap(bm, 0, 0, bmpW, bmpH, matrix, true);
				if (bm != temp && bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				bm = temp;
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return bm;
	}

	public void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	/**
	 * Every call starts a new thread.
	 */
	public void start() {
		new Thread(new BitmapLoadTask(this)).start();
	}

	public interface LoadCallback {
		void onStart();

		void onLoaded(List<Bitmap> bitmaps);

		void onFailed();
	}

	public static void loadBitmaps(Context context, List<Uri> uris, int sampleSize, LoadCallback callback) {
		UriBitmapLoader loader = new UriBitmapLoader(context, uris, sampleSize);
		loader.setCallback(callback);
		loader.start();
	}
}
