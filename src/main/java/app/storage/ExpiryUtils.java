package app.storage;

import android.content.Context;

import org.galmerix.lib.prefs.SharedPreferencesUtils;

public class ExpiryUtils {

    /**
     * True when no timestamp is stored or at least 24 hours (86400000 ms) have passed since it.
     */
    public static boolean isExpired(Context context, String fileName, String key) {
        String lastUpdate = SharedPreferencesUtils.getValue(context, fileName, key);
        long now = System.currentTimeMillis();
        return (lastUpdate == null || now - Long.valueOf(lastUpdate) >= 86400000L);
    }

}
