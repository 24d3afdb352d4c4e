package org.cynefen.slideshow.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Media store look-ups by file path.
 */
public class MediaUriUtils {

    /** The content Uri of the audio row whose file is path, or null when it is not in the store. */
    public static Uri getUriFromPath(Context context, String path) {
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(base, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        // The finally closes the cursor on both the hit and the miss return.
        try {
            // Only the first matching row is used; its _ID is appended to the audio base Uri to
            // give the item's content Uri.
            return cursor.moveToFirst() ? ContentUris.withAppendedId(base, cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
