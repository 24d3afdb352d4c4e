/*
 * Reports whether a millisecond timestamp kept in preferences is missing or at least one day
 * (86,400,000 ms) old.
 */
package app.storage;

import android.content.Context;

import org.galmerix.lib.util.PreferencesUtil;

public class ExpiryUtils {

    public static boolean isExpired(Context context, String fileName, String key) {
        String lastUpdate = PreferencesUtil.get(context, fileName, key);
        long now = System.currentTimeMillis();
        return (lastUpdate == null || now - Long.valueOf(lastUpdate) >= 86400000L);
    }

}
