/*
 * Checks preconditions for a batch save and then hands the work to the BitmapSaver singleton. The
 * checks run in order: a context, mounted external storage, then at least 10 KB free. Each failure
 * reports onError and returns, and the storage failures also show a toast. After that it creates
 * the target directory, configures the saver and starts it, with the listener wrapped so the saver
 * is destroyed when it reports back.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.Map;

import org.galmerix.lib.io.StorageInfo;
import org.galmerix.sysutillib.R;

public class ImageSaver {
	public static void saveBitmaps(Context context, final String path, Map<String, Bitmap> bitmaps,
			CompressFormat format, BitmapSaver.SaveListener listener, Map<String, String> maskPathMap) {

		if (context == null) {
			if (listener != null)
				listener.onError(new Exception("context is null"));
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (context != null) {
				ToastUtils.showToast(context, context.getResources().getString(R.string.warning_no_sd), Toast.LENGTH_LONG);
			}
			if (listener != null)
				listener.onError(new Exception("sd is null"));
			return;
		}
		long avails = StorageInfo.getAvailableSize();
		long availsKB = avails / 1024;
		// Bytes are floored to whole KB, so 10,239 bytes gives 9 and fails, while 10,240 gives 10
		// and passes.
		if (availsKB < 10) {
			if (context != null) {
				ToastUtils.showToast(context, context.getResources().getString(R.string.warning_no_sdmemory), Toast.LENGTH_LONG);
			}
			if (listener != null)
				listener.onError(new Exception("sd is full"));
			return;
		}

		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.onError(e);
		}

		BitmapSaver.init(context);
		BitmapSaver bs = BitmapSaver.getInstance();

		bs.setup(context, bitmaps, format, maskPathMap);
		// Even a null listener is wrapped, so destroy still runs when the saver reports back.
		bs.setListener(new ForwardingCallback(listener));
		bs.saveAll();
	}
}
