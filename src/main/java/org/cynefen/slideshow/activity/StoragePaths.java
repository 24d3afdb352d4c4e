/*
 * Holds external-storage folder paths as mutable static strings. They start with fixed defaults
 * and are replaced by updatePaths with folders named after the app_name string resource.
 */
package org.cynefen.slideshow.activity;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.bridazo.musicvideo.slideshowtemp.R;

public class StoragePaths {
    public static String tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/Temp";
    public static String dcimDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM";
    public static String hiddenTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "./Temp";

    /**
     * 更新所有的文件路径
     */
    public static void updatePaths(Context context) {
        // With storage root R and app name N, this yields R/N/Temp, R/.N and R/N. Code that reads
        // the fields before this call gets the default values instead.
        tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator + "Temp";
        hiddenTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." + context.getString(R.string.app_name);
        dcimDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name);
    }
}
