package meltavik.best.libfacestickercamera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept in files between the camera screens (the "bitmapio" path).
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path) {
        // Null for a null or missing path, and also when decoding fails.
        if (path == null || !new File(path).exists()) return null;
        return BitmapFactory.decodeFile(path);
    }

    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        // Missing parent directories are made before the file is opened.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }

    public static void deleteBitmap(String path) {
        // A null path is ignored; a missing file raises no error.
        if (path != null) new File(path).delete();
    }
}
