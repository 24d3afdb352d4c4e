package vendor.sdk.core.runtime.init;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a closed vendor SDK's initializer (closed service, not served): it only records in
 * the log that the app asked for it; there is no SDK behind it.
 */
public final class SdkInitializer {
    private static final String TAG = "SdkInitializer";
    private static boolean debug;
    private static boolean tracing;

    private SdkInitializer() {
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void enableTracing() {
        tracing = true;
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + " debug=" + debug + " tracing=" + tracing);
    }
}
