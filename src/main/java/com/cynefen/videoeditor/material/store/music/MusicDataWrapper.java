/*
 * Process-wide singleton that fetches the online music catalogue and keeps the parsed result in
 * two lists. fetchMusic either posts an RSA-encrypted form request through ConfigCache, whose
 * JsonLoadCallback then calls parseJson, or parses the cached JSON right away. parseJson rebuilds
 * groups, which has every entity per group, and musicList, which has only the entities flagged
 * is_rec, sorted by rec_num. loadLocalMusic is a separate path that reads device audio on an
 * executor and reports a single group to a listener.
 */
package com.cynefen.videoeditor.material.store.music;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import app.executor.TaskExecutor;
import app.storage.OkHttpUtils;

import cache.core.ConfigCache;
import cache.core.RsaEncryptor;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicDataWrapper {

    private static MusicDataWrapper instance;

    /**
     * MediaStore audio column names; the last entry is the external content URI wrapped in double
     * quotes.
     */
    public static final String[] MUSIC_COLUMNS = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Albums.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.DURATION,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"",
    };
    private final List<MusicEntity> musicList = new ArrayList<>();
    private final List<MusicGroup> groups = new ArrayList<>();
    /**
     * Chooses between the statue=1 and statue=2 URLs and request values; while it is false, the
     * statue=2 variants are used.
     */
    private boolean statusOne = false;

    private MusicDataWrapper() {
    }

    /**
     * Gives -1 for a missing or JSON-null key instead of throwing; a present value that is not
     * numeric still throws JSONException.
     */
    private int readInt(JSONObject object, String key) throws JSONException {
        if (object.isNull(key)) {
            return -1;
        }
        return object.getInt(key);
    }

    /**
     * Double-checked creation: the lock is taken only while the instance has not been created yet.
     */
    public static MusicDataWrapper getInstance() {
        if (instance == null) {
            synchronized (MusicDataWrapper.class) {
                if (instance == null) {
                    instance = new MusicDataWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new OkHttpClient each time, with a 15 s connect timeout and 20 s read and write
     * timeouts, and posts the encrypted form body to the given url.
     */
    private Call newPostCall(String url) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build().newCall(new Request.Builder()
                        .url(url)
                        .post(buildFormBody())
                        .build());
    }

    /**
     * Both lists are cleared first, so a response that is rejected leaves them empty, and a
     * failure partway through keeps only the groups and entities added before it.
     */
    void parseJson(String json, Context context) {
        musicList.clear();
        groups.clear();
        Log.e("MusicDataWrapper", "parseJson: " + json);
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            // Status values other than 1 or 200 end parsing with no data and without touching the
            // expiry.
            if (status != 1 && status != 200) {
                return;
            }
            String data = object.getString("data");
            Log.e("MusicDataWrapper", "base64 data: " + data);
            // the Base64 payload starts after a five-character prefix
            String jsonData = new String(Base64.decode(data.substring(5), Base64.DEFAULT));
            Log.e("MusicDataWrapper", "data: " + jsonData);
            JSONArray array = new JSONArray(jsonData);

            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                JSONArray musicJsons = group.getJSONArray("conf");
                MusicGroup musicGroup = new MusicGroup();
                musicGroup.setMusicList(new ArrayList<MusicEntity>());
                musicGroup.setIcon(group.getString("icon"));
                musicGroup.setName(group.getString("name"));
                // The group is added before its entries are parsed, so it stays in the list even
                // if a later entry fails.
                groups.add(musicGroup);
                for (int j = 0; j < musicJsons.length(); j++) {
                    JSONObject musicJson = musicJsons.getJSONObject(j);
                    JSONObject material = musicJson.getJSONObject("material");
                    MusicEntity entity = new MusicEntity();
                    entity.setId(readInt(material, "id"));
                    entity.setAlbum(musicGroup.getName());
                    entity.setIcon(readString(material, "album"));
                    entity.setName(readString(material, "name"));
                    // A missing time becomes "", and parseInt throws NumberFormatException on it,
                    // which aborts the whole parse; the value is in milliseconds, so "180000"
                    // gives 180.
                    int time = Integer.parseInt(readString(material, "time"));
                    entity.setTime(time / 1000);
                    entity.setUrl(readString(material, "data_url"));
                    entity.setType(33);
                    entity.setRec_num(Integer.parseInt(readString(musicJson, "rec_num")));
                    // Only the exact string "1" counts as true; "0", "" or "true" all give false.
                    entity.setRec("1".equals(readString(musicJson, "is_rec")));
                    entity.setLock("1".equals(readString(musicJson, "is_lock")));
                    // Recommended entries are placed in both musicList and their own group.
                    if (entity.isRec()) {
                        musicList.add(entity);
                    }
                    musicGroup.getMusicList().add(entity);
                }
            }
            // Sorts by ascending rec_num, so entries with rec_num 2, 9 and 5 come out as 2, 5, 9.
            Collections.sort(musicList, new RecNumComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure resets the music expiry to 0.
            ConfigCache musicConfig = new ConfigCache(context);
            musicConfig.setExpiry(context, "key_music_expires", 0L);
        } catch (Throwable t) {
            t.printStackTrace();
            ConfigCache musicConfig = new ConfigCache(context);
            musicConfig.setExpiry(context, "key_music_expires", 0L);
        }
    }

    /**
     * Gives "" for a missing or JSON-null key, and callers that pass the result to parseInt then
     * throw.
     */
    private String readString(JSONObject object, String key) throws JSONException {
        if (object.isNull(key)) {
            return "";
        }
        return object.getString(key);
    }

    private String getStatusOneUrl() {
        // nextInt(5) gives 0 to 4, so the host index is 1 to 5; the full URL then goes through
        // OkHttpUtils.server.
        int index = new Random().nextInt(5) + 1;
        return OkHttpUtils.server("http://s" + index + ".materials.example/Material_library/public/V2/VideoEditor/getGroupAudioNew?statue=1");
    }

    private String getStatusTwoUrl() {
        int index = new Random().nextInt(5) + 1;
        return OkHttpUtils.server("http://s" + index + ".materials.example/Material_library/public/V2/VideoEditor/getGroupAudioNew?statue=2");
    }

    private com.alibaba.fastjson.JSONObject buildRequestParams() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // statue follows statusOne, so the body and the chosen URL always ask for the same
        // variant.
        object.put("statue", statusOne ? 1 : 2);
        object.put("version", 2);
        object.put("package", "com.videoeditor.slideshow.music.beat.star");
        return object;
    }

    private RequestBody buildFormBody() {
        // The fastjson object is used as JSON so that toString produces its JSON text.
        JSON json = buildRequestParams();
        FormBody.Builder builder = new FormBody.Builder();
        try {
            // The JSON parameters are encrypted with the embedded public key and sent as the
            // single form field "data".
            builder.add("data", RsaEncryptor.encrypt(json.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB"));
        } catch (Exception e) {
            // If encryption fails, the request goes out as an empty form.
            e.printStackTrace();
        }
        return builder.build();
    }

    public void fetchMusic(Context context) {
        fetchMusic(context, null);
    }

    /**
     * Runs on the executor from TaskExecutor, and the listener is called only when the MediaStore
     * query returns a cursor.
     */
    public void loadLocalMusic(Context context, OnGroupLoadedListener listener) {
        TaskExecutor.getExecutor().execute(new LocalMusicLoader(this, context, listener));
    }

    public void fetchMusic(Context context, Runnable onComplete) {
        ConfigCache cache = new ConfigCache(context);
        // The callback is registered before any request so that the enqueued load reports to it
        // under the same key.
        cache.setCallback("key_music_json", new JsonLoadCallback(this, cache, context, onComplete));
        String url = statusOne ? getStatusOneUrl() : getStatusTwoUrl();
        // Uses the network when nothing is cached or the stored expiry has passed; otherwise it
        // parses the cache on the calling thread.
        if (cache.getString("key_music_json") == null || cache.isExpired(context, "key_music_expires")) {
            int strategy = 0;
            Call call;
            // Both branches build the same call; only the strategy value passed to enqueue
            // differs, 1 when expired and 0 when just missing.
            if (cache.isExpired(context, "key_music_expires")) {
                call = newPostCall(url);
                strategy = 1;
            } else {
                call = newPostCall(url);
            }
            // The 86400000 ms (24 h) expiry is written before the request finishes, and onError or
            // a failed parse resets it to 0.
            cache.setExpiry(context, "key_music_expires", 86400000L);
            cache.enqueue(call, url, strategy, "key_music_json");
        } else {
            String data = cache.getString("key_music_json");
            parseJson(data, context);
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    /**
     * Returns the live list, which the next parseJson clears and refills.
     */
    public List<MusicGroup> getGroups() {
        return groups;
    }

    /**
     * Returns the live list of recommended entries, which the next parseJson clears and refills.
     */
    public List<MusicEntity> getMusicList() {
        return musicList;
    }

    public interface OnGroupLoadedListener {
        void onGroupLoaded(MusicGroup group);
    }
}
