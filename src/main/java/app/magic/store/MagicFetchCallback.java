/*
 * Receives ConfigCache's outcome for the magic JSON key: on error it resets the catalog expiry,
 * and on load it schedules MagicParseTask with the response or a cached fallback.
 */
package app.magic.store;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cache.core.ConfigCache;
import app.executor.TaskExecutor;

class MagicFetchCallback implements ConfigCache.Callback {

    final MagicDataWrapper dataWrapper;
    final ConfigCache store;
    final Context context;
    final Runnable callback;

    MagicFetchCallback(MagicDataWrapper dataWrapper, ConfigCache store, Context context, Runnable callback) {
        this.dataWrapper = dataWrapper;
        this.store = store;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError() {
        // Zero replaces the one-day window that was set when the request was queued.
        store.setExpiry(context, MagicDataWrapper.KEY_MAGIC_EXPIRES, 0L);
    }

    @Override
    public void onLoaded(String json) {
        // Text that parses as neither a JSON object nor an array is replaced by the cached
        // payload; a top-level array passes here but makes parseJson fail and zero the expiry.
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            try {
                new JSONArray(json);
            } catch (JSONException e2) {
                json = store.getString(MagicDataWrapper.KEY_MAGIC_JSON);
            }
        }
        TaskExecutor.getExecutor().execute(new MagicParseTask(this, json));
    }
}
