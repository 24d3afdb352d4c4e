/*
 * Treats one preference store as a set of one-time flags. savePreference stores the key as its own
 * value, and a key counts as unset while its stored value is empty; a read failure reports the key
 * as set.
 */
package com.dorvatro.beauty.videoeditor.util;

import android.content.Context;
import android.text.TextUtils;

import org.galmerix.lib.util.PreferencesUtil;

public class PreferenceHelper {
    

    public static boolean isPreferenceUnset(Context context, String key){
        try {
            String preference = PreferencesUtil.get(context, "new_sp_new", key);
            return TextUtils.isEmpty(preference);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static void savePreference(Context context, String key){
        try {
            PreferencesUtil.put(context, "new_sp_new", key, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
