package meltavik.best.libfacestickercamera.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for new media and the file paths behind Uris.
 */
public class UriUtils {

    /**
     * A new, not yet existing file for media of the given MediaStore type (3 = video, in the
     * public Movies directory). Null for another type or when the directory cannot be made.
     */
    public static File createMediaFile(Context context, int type) {
        if (type != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The directory is made only when missing; failing to make it gives null.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // Names differ down to the millisecond; two calls within one millisecond get the same
        // name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "VID_" + stamp + ".mp4");
    }

    /** The file path of a file: or media content: Uri, or null when it has none. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Only the DATA column is asked for; a provider without it leads to null.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the column is absent.
                    if (index >= 0) return cursor.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed on every path, failures included.
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }
}
