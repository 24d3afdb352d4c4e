package com.andview.refreshview.utils;

import android.util.Log;

/**
 * Stand-in for XRefreshView's LogUtils (XRefreshView is not served on Maven Central): the switch
 * for the refresh view's debug log.
 */
public class LogUtils {
    private static boolean enabled = true;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d("XRefreshView", msg);
        }
    }
}
