/*
 * Finds and creates the app's cache directories. External storage is chosen when it is mounted
 * with more than 5 MB free, otherwise the data directory when it has more than 5 MB free. Under
 * the chosen root it makes a hidden folder named after the app label, with a "data" subfolder and
 * an optional named child. Null is returned when neither root qualifies.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    private static int availableSpaceMb(String path) {
        StatFs sfs = new StatFs(path);
        long blockSize;
        long availableBlocks;

        // The long-returning StatFs getters exist from API 18; older releases only offer the int
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sfs.getBlockSizeLong();
            availableBlocks = sfs.getAvailableBlocksLong();
        } else {
            blockSize = sfs.getBlockSize();
            availableBlocks = sfs.getAvailableBlocks();
        }

        // Example: a block size of 4096 bytes with 2,560 free blocks is 10,485,760 bytes, which is
        // 10 MB.
        return (int) ((blockSize * availableBlocks) / 1024 / 1024);
    }

    public static String getAppCacheDir(Context context) {
        String path = null;

        if (hasExternalSpace()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (hasInternalSpace()) {
            path = Environment.getDataDirectory().getAbsolutePath();
        }

        if (path == null) {
            return null;
        }

        // The leading dot makes the folder hidden by Unix naming convention. For example, an app
        // labelled "Slides" gets ".Slides" under the chosen root.
        String cachePath = path + File.separator + "." + context.getPackageManager().getApplicationLabel(context.getApplicationInfo());

        File file = new File(cachePath);

        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned whether or not the
            // directory now exists.
            file.mkdirs();
        }

        return cachePath;
    }

    public static String getCacheSubdir(Context context, String dirName) {
        String appCacheDir = getAppCacheDir(context);
        // Null means neither storage root has more than 5 MB free.
        if (appCacheDir == null) {
            return null;
        }
        String cachePath = appCacheDir + File.separator + "data";
        // A null dirName yields only the "data" folder. For example, "gif" yields the app cache
        // dir followed by /data/gif.
        if (dirName != null) {
            cachePath += File.separator + dirName;
        }

        File file = new File(cachePath);

        if (!file.exists()) {
            file.mkdirs();
        }

        return cachePath;
    }

    private static boolean hasExternalSpace() {
        boolean mounted = TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
        // The comparison is strict, so exactly 5 MB free does not qualify.
        return mounted && availableSpaceMb(Environment.getExternalStorageDirectory().getAbsolutePath()) > 5;
    }

    private static boolean hasInternalSpace() {
        return availableSpaceMb(Environment.getDataDirectory().getAbsolutePath()) > 5;
    }
}
