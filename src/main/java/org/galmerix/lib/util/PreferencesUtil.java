/*
 * Reads and writes string values in a named, private SharedPreferences file.
 */
package org.galmerix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Map;

public class PreferencesUtil {
    public static String get(Context context, String file, String key) {
        // Returns null when the key is absent.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String file, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putAll(Context context, String file, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // All values go through one editor, so they are applied together in a single write.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
