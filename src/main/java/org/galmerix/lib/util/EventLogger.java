package org.galmerix.lib.util;

import android.content.Context;
import android.util.Log;

/** Analytics: no service is reached here; the event is written to the log. */
public class EventLogger {
    public static void logEvent(Context context, String category, String action, String label) {
        Log.i("EventLogger", category + "/" + action + "/" + label);
    }
}
