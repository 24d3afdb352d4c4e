/*
 * Handles the result of the music-config load that MusicDataWrapper.fetchMusic registers under
 * key_music_json. On error it resets the expiry for key_music_expires to 0. On data it checks that
 * the text parses as a JSON object or array, and otherwise falls back to the cached string. It
 * then hands the text to MusicDataWrapper.parseJson and runs the optional completion task.
 */
package com.cynefen.videoeditor.material.store.music;

import android.content.Context;

import cache.core.ConfigCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonLoadCallback implements ConfigCache.Callback {

    final MusicDataWrapper wrapper;

    final ConfigCache cache;

    final Context context;

    final Runnable onComplete;

    JsonLoadCallback(MusicDataWrapper wrapper, ConfigCache cache, Context context, Runnable onComplete) {
        this.wrapper = wrapper;
        this.cache = cache;
        this.context = context;
        this.onComplete = onComplete;
    }

    @Override
    public void onError() {
        // Writes an expiry of 0 under key_music_expires, which is the same key fetchMusic checks
        // with isExpired.
        cache.setExpiry(context, "key_music_expires", 0L);
    }

    @Override
    public void onLoaded(String data) {
        // fall back to the cached copy when the response is neither a JSON object nor a JSON array
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            try {
                new JSONArray(data);
            } catch (JSONException ignored) {
                // This can be null when nothing was cached; parseJson then throws inside its try,
                // and its catch resets the expiry.
                data = cache.getString("key_music_json");
            }
        }
        wrapper.parseJson(data, context);
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
