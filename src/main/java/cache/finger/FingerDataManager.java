/*
 * Loads the list of finger effect materials, either from the config cache or by posting an
 * RSA-encrypted request whose reply is cached. loadFingersThen chooses between the two using a
 * stored expiry and the cache contents. The cached path, and the fetch path once
 * FingerCallback.onLoaded fires, both end in parseMaterials on a worker thread. That rebuilds the
 * shared materials list and posts RefreshTask to publish it through liveData. The loaded flag
 * selects statue 1 or 2 for both the URL and the encrypted body.
 */
package cache.finger;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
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

import app.executor.TaskExecutor;
import app.storage.OkHttpUtils;
import cache.core.ConfigCache;
import cache.core.RsaEncryptor;

public class FingerDataManager {

    private static FingerDataManager instance;

    /**
     * Cleared and refilled in place by each parseMaterials call, and published through liveData as
     * this same list object.
     */
    List<MagicRes> materials = new ArrayList<>();

    MutableLiveData<Object> liveData = new MutableLiveData<>();

    private boolean loaded = false;

    public List<MagicRes> getMaterials() {
        return materials;
    }

    private FingerDataManager() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static FingerDataManager getInstance() {
        if (instance == null) {
            synchronized (FingerDataManager.class) {
                if (instance == null) {
                    instance = new FingerDataManager();
                }
            }
        }

        return instance;
    }

    private String getStringOrEmpty(JSONObject object, String key) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // yields an empty string instead of a JSONException.
        return object.isNull(key) ? "" : object.getString(key);
    }

    private Call createCall(String url) {

        // Each call builds a new client with a 15 s connect timeout and 20 s read and write
        // timeouts.
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();

        final Request request = new Request.Builder()
                .url(url)
                .post(buildFormBody())
                .build();

        return client.newCall(request);
    }

    void parseMaterials(String json, Context context) {

        // Clearing first means a failed or rejected parse publishes an empty list, while a failure
        // partway through keeps the entries added before it.
        materials.clear();
        Log.e("FingerDataWrapper", "parseJson: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            // Any other status skips parsing but still reaches the refresh below, which publishes
            // the emptied list.
            if (status == 1 || status == 200) {
                String data = jsonObject.getString("data");
                Log.e("FingerDataWrapper", "base64 data: " + data);
                // 去掉前5个字符后再进行Base64解码
                String decoded = new String(Base64.decode(data.substring(5), Base64.DEFAULT));
                Log.e("FingerDataWrapper", "data: " + decoded);
                // The decoded text must be a JSON array of groups, each with a conf array whose
                // entries hold a material object. A missing conf or material throws and ends the
                // parse. A data string shorter than 5 characters makes substring throw, and the
                // catch below handles that too.
                JSONArray recArray = new JSONArray(decoded);
                for (int i = 0; i < recArray.length(); i++) {
                    JSONObject groupObject = recArray.getJSONObject(i);
                    JSONArray configsArray = groupObject.getJSONArray("conf");
                    for (int j = 0; j < configsArray.length(); j++) {
                        JSONObject configsObject = configsArray.getJSONObject(j);
                        MagicRes magic = new MagicRes();
                        JSONObject materialObject = configsObject.getJSONObject("material");
                        // icon and name fill the icon path and name, and data_zip becomes zipPath,
                        // the key used later to download and track the archive; resType is fixed
                        // at 0.
                        magic.setIconPath(getStringOrEmpty(materialObject, "icon"));
                        magic.setMagicName(getStringOrEmpty(materialObject, "name"));
                        magic.zipPath = getStringOrEmpty(materialObject, "data_zip");
                        magic.resType = 0;
                        materials.add(magic);
                    }
                }
                Log.e("FingerDataWrapper", "recMusicList: " + materials.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ConfigCache(context).setExpiry(context, "key_finger_expires", 0L);
        } catch (Throwable e) {
            e.printStackTrace();
            new ConfigCache(context).setExpiry(context, "key_finger_expires", 0L);
        }

        // Runs for every outcome, so observers always receive the list. Because liveData.setValue
        // must be called on the main thread, this executor has to deliver there.
        TaskExecutor.ExecutorHolder.getExecutor().execute(new RefreshTask(FingerDataManager.this));
    }

    private String urlForStatusOne() {
        // nextInt(5) + 1 yields 1 to 5, which picks the host prefix s1 to s5 at random on each
        // call.
        int randomInt = new Random().nextInt(5) + 1;
        return OkHttpUtils.server("http://s" + randomInt + ".studio.example/Material_library/public/V2/VideoEditor/getGroupFinger"
                + "?statue=1");
    }

    private String urlForStatusTwo() {
        int randomInt = new Random().nextInt(5) + 1;
        return OkHttpUtils.server("http://s" + randomInt + ".studio.example/Material_library/public/V2/VideoEditor/getGroupFinger"
                + "?statue=2");
    }

    private com.alibaba.fastjson.JSONObject buildRequestParams() {

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Mirrors the URL query: 1 when loaded, 2 otherwise.
        jsonObject.put("statue", loaded ? 1 : 2);
        jsonObject.put("version", 2);
        jsonObject.put("package", "com.videoeditor.slideshow.music.beat.star");

        return jsonObject;
    }

    private RequestBody buildFormBody() {

        JSON jsonObject = buildRequestParams();

        final FormBody.Builder builder = new FormBody.Builder();
        try {
            // The whole serialized parameter object is encrypted as a single RSA block, so its
            // length is bounded by the key size. If encryption throws, the form is built without a
            // data field and the request is still sent.
            String encrypt = RsaEncryptor.encrypt(jsonObject.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB");
            builder.add("data", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    public void loadFingers(Context context) {
        loadFingersThen(context, null);
    }

    public void loadFingersThen(Context context, final Runnable onDone) {

        // A new ConfigCache is created per call; the FingerCallback registered on it carries
        // onDone and receives the fetch result.
        final ConfigCache cache = new ConfigCache(context);

        cache.setCallback("key_finger_json", new FingerCallback(FingerDataManager.this, cache, context, onDone));

        String url;
        if (loaded) {
            url = urlForStatusOne();
        } else {
            url = urlForStatusTwo();
        }

        // When expired, the expiry is renewed with 86400000 (a day in milliseconds) before the
        // fetch, and FingerCallback.onError or a failed parse sets it back to 0. The local expired
        // value is read before that renewal.
        if (cache.isExpired(context, "key_finger_expires")) {
            boolean expired = cache.isExpired(context, "key_finger_expires");
            cache.setExpiry(context, "key_finger_expires", 86400000L);
            // Type 1 is passed for a refetch of an expired entry, type 0 otherwise; both use the
            // same call and URL.
            if (expired) {
                cache.enqueue(createCall(url), url, 1, "key_finger_json");
            } else {
                cache.enqueue(createCall(url), url, 0, "key_finger_json");
            }
        } else {
            // An unexpired entry with nothing cached still forces a fetch; otherwise the cached
            // JSON is parsed off the calling thread.
            if (cache.getString("key_finger_json") == null) {
                cache.enqueue(createCall(url), url, 0, "key_finger_json");
            } else {
                TaskExecutor.getExecutor().execute(new CachedFingerTask(FingerDataManager.this, cache, context, onDone));
            }
        }
    }

}
