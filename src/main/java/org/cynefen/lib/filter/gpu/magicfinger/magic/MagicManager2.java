/*
 * Process-wide singleton for magic effect data. On creation it parses each folder under the asset
 * directory "magic" into a MagicRes in magics, and it sizes a bitmap cache at one eighth of the
 * heap limit. Bitmaps are decoded on demand from assets or the context and cached by name.
 * loadMagics runs a MagicLoadTask that fills results and reports it through MagicsLoadedCallback.
 * parseMagicRes turns config.json text into a MagicRes for both loading paths.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.executor.TaskExecutor;
import org.json.JSONException;
import org.json.JSONObject;
import org.galmerix.lib.bitmap.BitmapDecoder;

public class MagicManager2 {

    /**
     * Double-checked creation. Only the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static MagicManager2 getInstance(Context context) {
        if (MagicManager2.instance == null) {
            synchronized (MagicManager2.class) {
                if (MagicManager2.instance == null) {
                    MagicManager2.instance = new MagicManager2(context);
                }
            }
        }
        return MagicManager2.instance;
    }

    /**
     * Reads a file from a filesystem path as UTF-8, and context is only checked for null. Returns
     * null for an empty path or a null context. On an I/O error it returns whatever was read
     * before the error, possibly an empty string.
     */
    public static String readFileText(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null)
            return null;
        StringBuilder content = new StringBuilder();
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            char[] charbuf = new char[1024];
            int len;
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            while ((len = reader.read(charbuf, 0, charbuf.length)) >= 0) {
                content.append(charbuf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * Same as readFileText, but the path is resolved inside the app's assets, for example
     * "magic/<name>/config.json".
     */
    public static String readAssetText(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null)
            return null;
        StringBuilder content = new StringBuilder();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(path);
            char[] charbuf = new char[1024];
            int len;
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            while ((len = reader.read(charbuf, 0, charbuf.length)) >= 0) {
                content.append(charbuf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }


    public interface MagicsLoadedCallback {

        void onMagicsLoaded(List<MagicRes> magics);

    }

    private static MagicManager2 instance;
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Asset effects, filled once in the constructor. getMagics returns this list itself.
     */
    private List<MagicRes> magics = new ArrayList<>();

    Context context;

    private MagicManager2(Context context) {
        // Keeping only the application context means the singleton does not hold on to the
        // caller's Activity.
        this.context = context.getApplicationContext();

        // Both values are in kilobytes to match BitmapLruCache.sizeOf. For example, a 256 MB heap
        // limit gives 262144 KB and a cache of 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        bitmapCache = new BitmapLruCache(this, cacheSize);

        loadAssetMagics();
    }

    /**
     * A missing key or a JSON null gives "" instead of an exception.
     */
    private String getStringOrEmpty(JSONObject object, String key) throws JSONException {
        if (object.isNull(key)) return "";
        return object.getString(key);
    }

    /**
     * A missing key or a JSON null gives -1.
     */
    private int getIntOrDefault(JSONObject object, String key) throws JSONException {
        if (object.isNull(key)) return -1;
        return object.getInt(key);
    }

    /**
     * Runs synchronously inside the constructor, so magics is filled before getInstance returns.
     * An I/O error while listing leaves magics empty, and a folder whose config fails to parse is
     * skipped. Entries loaded here get isAssets set to 0.
     */
    private void loadAssetMagics() {
        try {
            String[] names = context.getAssets().list("magic");
            for (String name : names) {
                String config = readAssetText(context, "magic/" + name + "/config.json");
                MagicRes magicBean = parseMagicRes("magic/" + name + "/", config, null);
                if (magicBean != null) {
                    magicBean.isAssets = 0;
                    magics.add(magicBean);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache key is the bare name for both sources, so an asset bitmap can be returned for a
     * later non-asset call with the same name, and the reverse. Only non-null, non-recycled
     * bitmaps are stored, so a failed decode is tried again on the next call.
     */
    public Bitmap loadBitmap(String name, boolean assets) {
        Bitmap bitmap = bitmapCache.get(name);
        if (bitmap == null) {
            if (assets) {
                bitmap = BitmapDecoder.decodeAsset(context.getResources(), name);
            } else {
                bitmap = BitmapDecoder.decodeFromContext(context, name);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapCache.put(name, bitmap);
            }
        }
        return bitmap;
    }

    public List<MagicRes> getMagics() {
        return magics;
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing.
     */
    public MagicRes getMagic(int position) {
        if (position >= 0 && position < magics.size()) {
            return magics.get(position);
        }
        return null;
    }

    /**
     * Fills magicRes if one is given, otherwise a new one, and returns null on any exception. A
     * missing scale or radio becomes "", which makes Float.parseFloat throw, so those two keys are
     * required in practice. icon and tip are appended to path, so path needs a trailing separator,
     * and a missing icon leaves just the path.
     */
    public MagicRes parseMagicRes(String path, String json, MagicRes magicRes) {
        try {
            Log.e("JIE", "getBeanFromJson: " + json);
            JSONObject jsonObject = new JSONObject(json);
            String name = getStringOrEmpty(jsonObject, "name");
            String prefix = getStringOrEmpty(jsonObject, "img_prefix");
            String postfix = getStringOrEmpty(jsonObject, "img_postfix");
            int resCount = getIntOrDefault(jsonObject, "count");
            int fps = getIntOrDefault(jsonObject, "fps");
            float scale = Float.parseFloat(getStringOrEmpty(jsonObject, "scale"));
            float radio = Float.parseFloat(getStringOrEmpty(jsonObject, "radio"));
            int mode = getIntOrDefault(jsonObject, "mode");
            String gravity = getStringOrEmpty(jsonObject, "gravity");
            if (magicRes == null) {
                magicRes = new MagicRes();
            }
            magicRes.fps = fps;
            magicRes.setMagicName(name);
            magicRes.resCount = resCount;
            magicRes.prefix = prefix;
            magicRes.postfix = postfix;
            magicRes.path = path;
            magicRes.scale = scale;
            magicRes.radio = radio;
            magicRes.gravity = gravity;
            magicRes.mode = mode;
            magicRes.setIconPath(path + getStringOrEmpty(jsonObject, "icon"));
            magicRes.tip = path + getStringOrEmpty(jsonObject, "tip");
            return magicRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Written by MagicLoadTask and handed to the callback as this same list object.
     */
    List<MagicRes> results = new ArrayList<>();

    /**
     * Clears results before queueing so each run starts empty. Returns at once, and the callback
     * runs later from the task.
     */
    public void loadMagics(MagicsLoadedCallback callback) {
        results.clear();
        TaskExecutor.getExecutor().execute(new MagicLoadTask(this, callback));
    }
}
