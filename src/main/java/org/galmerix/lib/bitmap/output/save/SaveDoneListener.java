package org.galmerix.lib.bitmap.output.save;

import android.net.Uri;

/**
 * BitmapSaver calls both methods on the main thread.
 */
public interface SaveDoneListener {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
