package org.galmerix.lib.async.callback;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
