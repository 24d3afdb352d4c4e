/*
 * Receives the outcome of a finger config fetch. An error only resets the stored expiry to 0, so
 * onDone never runs on that path. A loaded string that fastjson rejects as JSON is replaced by the
 * cached copy. Parsing is then handed to the task executor through ParseTask, which reads manager,
 * context and onDone from this object.
 */
package cache.finger;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import app.executor.TaskExecutor;
import cache.core.ConfigCache;

class FingerCallback implements ConfigCache.Callback {

    final ConfigCache cache;

    final Context context;

    final Runnable onDone;

    final FingerDataManager manager;

    FingerCallback(FingerDataManager manager, ConfigCache cache, Context context, Runnable onDone) {

        this.manager = manager;

        this.cache = cache;

        this.context = context;

        this.onDone = onDone;
    }

    @Override
    public void onError() {

        cache.setExpiry(context, "key_finger_expires", (long) 0);
    }

    @Override
    public void onLoaded(String s) {

        String json;

        if (!JSON.isValid(s)) {
            json = cache.getString("key_finger_json");
        } else {
            json = s;
        }

        TaskExecutor.getExecutor().execute(new ParseTask(FingerCallback.this, json));
    }
}
