package meltavik.best.libfacestickercamera.utils;

import android.util.Log;

/**
 * The module's log lines, by level.
 */
public class Logger {
    /**
     * Tag and message pass to android.util.Log as they are.
     */
    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
