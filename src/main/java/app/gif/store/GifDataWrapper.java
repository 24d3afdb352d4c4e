/*
 * Loads the GIF sticker catalog into a shared in-memory list of groups. fetchWithCallback either
 * schedules GifCacheTask on the cached payload or queues an encrypted POST with ConfigCache, whose
 * GifFetchCallback later schedules GifParseTask; both paths end in parseJson. The expiry key
 * decides between them: it is renewed to one day when a request is queued and reset to zero when a
 * load or parse fails.
 */
package app.gif.store;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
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
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifGroup;
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

import cache.core.ConfigCache;
import cache.core.RsaEncryptor;
import app.executor.TaskExecutor;
import app.storage.OkHttpUtils;

public class GifDataWrapper {

    /**
     * The first key holds the expiry that fetchWithCallback checks and renews; the second holds
     * the raw response JSON that both parse paths read.
     */
    static final String KEY_GIF_EXPIRES = "key_gif_expires";
    static final String KEY_GIF_JSON = "key_gif_json";

    private static GifDataWrapper instance;

    /**
     * Cleared and refilled in place by parseJson on an executor thread; getGroups returns this
     * same list.
     */
    private final List<PlusGifGroup> groups = new ArrayList<>();

    private boolean useTestServer = false;

    private GifDataWrapper() {
    }

    public static GifDataWrapper getInstance() {
        if (instance == null) {
            synchronized (GifDataWrapper.class) {
                if (instance == null) {
                    instance = new GifDataWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string when the key is missing or maps to JSON null; otherwise getString,
     * which turns numbers such as sort_num into text.
     */
    private String optString(JSONObject json, String key) throws JSONException {
        if (json.isNull(key)) {
            return "";
        }
        return json.getString(key);
    }

    private String buildTestUrl() {
        // nextInt(5) gives 0 to 4, so index spreads requests over hosts numbered 1 to 5.
        final int index = new Random().nextInt(5) + 1;
        final String url =
            "http://" + "s" + index + ".mediahub.example" + "/Material_library/public/V2/VideoEditor" + "/getGroupGif" +
                "?statue=" + 1;
        return OkHttpUtils.server(url);
    }

    private String buildReleaseUrl() {
        final int index = new Random().nextInt(5) + 1;
        final String url =
            "http://" + "s" + index + ".mediahub.example" + "/Material_library/public/V2/VideoEditor" + "/getGroupGif" +
                "?statue=" + 2;
        return OkHttpUtils.server(url);
    }

    private com.alibaba.fastjson.JSONObject buildParams() {
        final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("statue", useTestServer ? 1 : 2);
        json.put("version", 2);
        json.put("package", "com.example.app");
        return json;
    }

    /**
     * Encrypts the serialized params with the embedded key into the single form field data; if
     * encryption throws, the trace is printed and the body goes out with no fields.
     */
    private RequestBody buildRequestBody() {
        final JSON params = buildParams();
        final String rsaKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\n" +
                "sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\n" +
                "u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\n" +
                "Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\n" +
                "egreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\n" +
                "ktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n" +
                "7QIDAQAB";
        final FormBody.Builder builder = new FormBody.Builder();
        try {
            final String content = RsaEncryptor.encrypt(params.toString(), rsaKey);
            builder.add("data", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Builds a new client per request with 15 s connect and 20 s read and write timeouts; the Call
     * is not executed here but handed to ConfigCache.enqueue.
     */
    private Call buildRequest(String remoteUrl) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final OkHttpClient client =
            builder.connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        return client.newCall(new Request.Builder()
            .url(remoteUrl)
            .post(buildRequestBody())
            .build());
    }

    public void fetch(Context context) {
        fetchWithCallback(context, null);
    }

    /**
     * The callback is registered before anything is queued, so the response for the JSON key
     * reaches GifFetchCallback with this context and afterDone.
     */
    public void fetchWithCallback(Context ctx, Runnable afterDone) {
        ConfigCache store = new ConfigCache(ctx);
        store.setCallback(KEY_GIF_JSON, new GifFetchCallback(this, store, ctx, afterDone));

        String remoteUrl = useTestServer ? buildTestUrl() : buildReleaseUrl();
        // Unexpired window plus a non-empty cached payload: parse the cache on the executor
        // without touching the network.
        if (!store.isExpired(ctx, KEY_GIF_EXPIRES) && !TextUtils.isEmpty(store.getString(KEY_GIF_JSON))) {
            TaskExecutor.getExecutor().execute(new GifCacheTask(this, store, ctx, afterDone));
        } else {
            // Reached when the window has passed, or has not but the cache is empty; the window is
            // renewed before the request goes out, and the third enqueue argument is 1 on the
            // expired path and 0 on the empty-cache path.
            boolean expired = store.isExpired(ctx, KEY_GIF_EXPIRES);
            store.setExpiry(ctx, KEY_GIF_EXPIRES, DateUtils.DAY_IN_MILLIS);
            if (expired) {
                store.enqueue(buildRequest(remoteUrl), remoteUrl, 1, KEY_GIF_JSON);
            } else {
                store.enqueue(buildRequest(remoteUrl), remoteUrl, 0, KEY_GIF_JSON);
            }
        }
    }

    /**
     * Clears groups first, so the list stays empty on null input or a status other than 1 or 200.
     * Expected shape: an object with int status and string data, where data decodes to an array of
     * groups, each with a conf array whose items hold a material object.
     */
    void parseJson(String json, Context ctx) {
        groups.clear();
        Log.e("GIFDataWrapper", "parseJson: " + json);
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1 || status == 200) {
                String data = jsonObject.getString("data");
                Log.e("GIFDataWrapper", "base64 data: " + data);
                // the first 5 characters precede the Base64 payload
                data = new String(Base64.decode(data.substring(5), Base64.DEFAULT));
                Log.e("GIFDataWrapper", "data: " + data);
                JSONArray array = new JSONArray(data);
                PlusGifGroup group;
                JSONObject elem;
                JSONArray conf;
                List<PlusGifRes> confList;
                PlusGifRes res;
                JSONObject material;
                // A group is added only after all its conf items parse, so a mid-group failure
                // drops that group while earlier ones stay.
                for (int i = 0; i < array.length(); ++i) {
                    elem = array.getJSONObject(i);
                    conf = elem.getJSONArray("conf");
                    group = new PlusGifGroup();
                    group.setId(optString(elem, "id"));
                    group.setDesc(optString(elem, "desc"));
                    group.setIcon(optString(elem, "icon"));
                    group.setName(optString(elem, "name"));
                    group.setSort_num(optString(elem, "sort_num"));
                    confList = new ArrayList<>();
                    group.setConf(confList);
                    for (int j = 0; j < conf.length(); ++j) {
                        elem = conf.getJSONObject(j);
                        res = new PlusGifRes();
                        material = elem.getJSONObject("material");
                        res.setIconPath(optString(material, "icon"));
                        res.setName(optString(material, "name"));
                        res.setZipUrl(optString(material, "data_zip"));
                        res.setResType(1);
                        confList.add(res);
                    }
                    groups.add(group);
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a missing key, bad Base64 or a payload that is not an object,
            // resets the expiry to zero.
            Log.e("GIFDataWrapper", "Data Error", e);
            new ConfigCache(ctx).setExpiry(ctx, KEY_GIF_EXPIRES, 0L);
        }
    }

    public List<PlusGifGroup> getGroups() {
        return groups;
    }
}
