/*
 * The external images table is queried for id, path, bucket, date, orientation and size, ordered
 * by date added descending. Each row whose file still exists becomes a BMImageMediaItem and is
 * added to a MediaLoadResult. Because rows arrive newest first, each bucket list starts with its
 * newest photo. The bucket map is therefore ordered by when each bucket's newest photo was added.
 */
package org.galmerix.lib.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import java.io.File;

/** Reads the photos of the media store, newest first, into buckets. */
public class MediaLoader {
    static final String TAG = "BMMediaLoader";

    public MediaLoader() {
    }

    /** Returns null on failure; rows whose file is gone are skipped. */
    public MediaLoadResult loadMedia(Context context) {
        Cursor cursor = null;
        try {
            MediaLoadResult result = new MediaLoadResult();
            ContentResolver cr = context.getContentResolver();
            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.SIZE};
            // If the provider returns a null cursor, moveToFirst fails and control ends in the
            // catch, so the method returns null.
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
            if (cursor.moveToFirst()) {
                // The id and path columns are required and throw if missing. The other columns are
                // optional and fall back to null or 0 when their index is -1.
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                do {
                    String path = cursor.getString(dataIndex);
                    // continue inside a do-while jumps to the moveToNext condition, so skipped
                    // rows still advance the cursor.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    BMImageMediaItem item = new BMImageMediaItem();
                    item.setImgId(cursor.getString(idIndex));
                    item.setData(path);
                    item.setBuketId(bucketIdIndex < 0 ? null : cursor.getString(bucketIdIndex));
                    item.setBuketDisplayName(bucketNameIndex < 0 ? null : cursor.getString(bucketNameIndex));
                    item.setDateAdded(dateIndex < 0 ? 0 : cursor.getLong(dateIndex));
                    item.setOrientation(orientationIndex < 0 ? 0 : cursor.getInt(orientationIndex));
                    item.setImgSize(sizeIndex < 0 ? 0 : cursor.getInt(sizeIndex));
                    result.addItem(item);
                } while (cursor.moveToNext());
            }
            // An empty table yields an empty result, not null.
            return result;
        } catch (Exception e) {
            Log.e(TAG, "Read images db failed " + e.getMessage());
            return null;
        } finally {
            // The cursor is closed on every path, including the failure return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
