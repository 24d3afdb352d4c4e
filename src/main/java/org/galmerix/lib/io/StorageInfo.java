package org.galmerix.lib.io;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
