package org.galmerix.lib.bitmap.output.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {
    /** Saves on a worker thread, enters the file in MediaStore and reports it (path and file Uri) on the UI thread. */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final BMSaveDIR dir,
                                  final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        // Bound to the main looper, so callbacks reach the main thread whichever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from save or scan goes to onSavingException instead.
                    final String path = save(context, bitmap, dir, format);
                    scan(context, path, format);
                    // A file Uri built from the path, not the Uri returned by the MediaStore
                    // insert.
                    final Uri uri = Uri.fromFile(new File(path));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener may be null; the save still runs.
                            if (listener != null) {
                                listener.onSaveDone(path, uri);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSavingException(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    static String save(Context context, Bitmap bitmap, BMSaveDIR dir, Bitmap.CompressFormat format) throws Exception {
        // The bitmap must not be recycled while the worker thread is compressing it.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("no bitmap to save");
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        if (!folder.exists() && !folder.mkdirs()) {
            throw new Exception("cannot create " + folder.getPath());
        }
        // Every format other than PNG gets the .jpg extension.
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // Named by the clock in milliseconds, so two saves in the same millisecond write one file.
        File file = new File(folder, System.currentTimeMillis() + ext);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // 100 is the highest quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return file.getPath();
    }

    static Uri scan(Context context, String path, Bitmap.CompressFormat format) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        // DATE_ADDED is in seconds, hence the division.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
