/*
 * Loads the magic effect catalog into a shared flat list and publishes it through a LiveData.
 * fetchWithCallback either schedules MagicCacheTask on the cached payload or queues an encrypted
 * POST with ConfigCache, whose MagicFetchCallback later schedules MagicParseTask; both paths end
 * in parseJson, which refills magics and then posts MagicRefreshTask to push the list to
 * observers. Expiry is renewed to one day when a request is queued and reset to zero when a load
 * or parse fails.
 */
package app.magic.store;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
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
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;

import cache.core.ConfigCache;
import cache.core.RsaEncryptor;
import app.executor.TaskExecutor;
import app.storage.OkHttpUtils;

public class MagicDataWrapper {

    /**
     * The stored key names say effect rather than magic; both parse paths and the expiry checks
     * use these constants.
     */
    static final String KEY_MAGIC_EXPIRES = "key_effect_expires";
    static final String KEY_MAGIC_JSON = "key_effect_json";

    private static MagicDataWrapper instance;

    /**
     * Package-visible so MagicRefreshTask can publish it; cleared and refilled in place by
     * parseJson.
     */
    List<MagicRes> magics = new ArrayList<>();
    /**
     * Set to the magics list itself after every parse, successful or not.
     */
    MutableLiveData<Object> observableState = new MutableLiveData<>();

    private boolean useTestServer = false;

    private MagicDataWrapper() {
    }

    public static MagicDataWrapper getInstance() {
        if (instance == null) {
            synchronized (MagicDataWrapper.class) {
                if (instance == null) {
                    instance = new MagicDataWrapper();
                }
            }
        }
        return instance;
    }

    private String optString(JSONObject json, String key) throws JSONException {
        if (json.isNull(key)) {
            return "";
        }
        return json.getString(key);
    }

    private String buildTestUrl() {
        // nextInt(5) + 1 spreads requests over hosts numbered 1 to 5; statue 1 marks the test
        // endpoint, 2 the release one.
        final int index = new Random().nextInt(5) + 1;
        final String url =
            "http://" + "s" + index + ".mediahub.example" + "/Material_library/public/V2/VideoEditor" + "/getGroupMagic" +
                "?statue=" + 1;
        return OkHttpUtils.server(url);
    }

    private String buildReleaseUrl() {
        final int index = new Random().nextInt(5) + 1;
        final String url =
            "http://" + "s" + index + ".mediahub.example" + "/Material_library/public/V2/VideoEditor" + "/getGroupMagic" +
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
     * Encrypts the serialized params with the embedded key into the single form field data; when
     * encryption throws, the body is sent with no fields.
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
     * Builds a fresh client per request with 15 s connect and 20 s read and write timeouts; the
     * returned Call is handed to ConfigCache.enqueue.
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

    public int getMagicCount() {
        return magics != null ? magics.size() : 0;
    }

    public void fetch(Context context) {
        fetchWithCallback(context, null);
    }

    /**
     * Registers MagicFetchCallback before queuing so the response for the JSON key carries this
     * context and afterDone.
     */
    public void fetchWithCallback(Context ctx, Runnable afterDone) {
        ConfigCache store = new ConfigCache(ctx);
        store.setCallback(KEY_MAGIC_JSON, new MagicFetchCallback(this, store, ctx, afterDone));

        String remoteUrl = useTestServer ? buildTestUrl() : buildReleaseUrl();
        // Expired: renew the window to one day and request with argument 1. Not expired: request
        // with 0 only when the cache holds null, else parse the cached text; unlike the GIF path,
        // an empty string is parsed rather than refetched.
        if (store.isExpired(ctx, KEY_MAGIC_EXPIRES)) {
            boolean expired = store.isExpired(ctx, KEY_MAGIC_EXPIRES);
            store.setExpiry(ctx, KEY_MAGIC_EXPIRES, DateUtils.DAY_IN_MILLIS);
            if (expired) {
                store.enqueue(buildRequest(remoteUrl), remoteUrl, 1, KEY_MAGIC_JSON);
            } else {
                store.enqueue(buildRequest(remoteUrl), remoteUrl, 0, KEY_MAGIC_JSON);
            }
        } else {
            if (store.getString(KEY_MAGIC_JSON) == null) {
                store.enqueue(buildRequest(remoteUrl), remoteUrl, 0, KEY_MAGIC_JSON);
            } else {
                TaskExecutor.getExecutor().execute(new MagicCacheTask(this, store, ctx, afterDone));
            }
        }
    }

    /**
     * Flattens every conf item of every group into magics, dropping the group level; each material
     * supplies icon, name and data_zip, and a status other than 1 or 200 leaves the list empty
     * without counting as a failure.
     */
    void parseJson(String json, Context ctx) {
        boolean failed = false;
        magics.clear();
        Log.e("MagicDataWrapper", "parseJson: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1 || status == 200) {
                String data = jsonObject.getString("data");
                Log.e("MagicDataWrapper", "base64 data: " + data);
                // the first 5 characters precede the Base64 payload
                data = new String(Base64.decode(data.substring(5), Base64.DEFAULT));
                Log.e("MagicDataWrapper", "data: " + data);
                JSONArray array = new JSONArray(data);
                MagicRes magicRes;
                JSONObject elem;
                JSONArray conf;
                for (int i = 0; i < array.length(); ++i) {
                    elem = array.getJSONObject(i);
                    conf = elem.getJSONArray("conf");
                    for (int j = 0; j < conf.length(); ++j) {
                        elem = conf.getJSONObject(j);
                        magicRes = new MagicRes();
                        JSONObject material = elem.getJSONObject("material");
                        magicRes.setIconPath(optString(material, "icon"));
                        magicRes.setMagicName(optString(material, "name"));
                        magicRes.zipPath = optString(material, "data_zip");
                        magicRes.resType = 1;
                        magics.add(magicRes);
                    }
                }
            }
        } catch (Exception e) {
            // Both catches only mark failure; items added before the error stay in magics, and the
            // expiry is then set to zero.
            failed = true;
            e.printStackTrace();
        } catch (Throwable throwable) {
            failed = true;
            throwable.printStackTrace();
        }
        if (failed) {
            new ConfigCache(ctx).setExpiry(ctx, KEY_MAGIC_EXPIRES, 0L);
        }
        // Runs on every call, so observers also receive an empty or partial list after a failure;
        // MutableLiveData.setValue must be called on the main thread, which this executor has to
        // provide.
        TaskExecutor.ExecutorHolder.getExecutor().execute(new MagicRefreshTask(this));
    }

    public MutableLiveData<Object> getObservableState() {
        return observableState;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MagicRes> getMagics() {
        return magics;
    }
}
