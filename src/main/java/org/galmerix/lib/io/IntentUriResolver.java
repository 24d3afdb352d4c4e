package org.galmerix.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class IntentUriResolver {
    /** The picked or captured Uri: the intent's data, else the Uri the extras carry. */
    public static Uri resolve(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String[] keys = {MediaStore.EXTRA_OUTPUT, Intent.EXTRA_STREAM, "data"};
        for (String key : keys) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
            if (value instanceof String) {
                return Uri.parse((String) value);
            }
        }
        return null;
    }
}
