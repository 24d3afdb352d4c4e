package cache.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * Disk cache of the stores' JSON answers, one file per key, with an expiry time per key kept in
 * the preferences.
 */
public class ConfigCache {

    private final File dir;

    Callback callback;

    public ConfigCache(Context context) {
        dir = new File(context.getCacheDir(), "config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("config_cache", Context.MODE_PRIVATE);
    }

    /**
     * True when no expiry time is stored under the key or that time has passed.
     */
    public boolean isExpired(Context context, String key) {
        // A missing key reads as 0, so it counts as expired.
        return System.currentTimeMillis() >= preferences(context).getLong(key, 0L);
    }

    /**
     * The key expires after the given time from now; 0 makes it expired at once.
     */
    public void setExpiry(Context context, String key, long duration) {
        // The duration is in milliseconds.
        preferences(context).edit().putLong(key, System.currentTimeMillis() + duration).apply();
    }

    public void setCallback(String key, Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs the call; the answer is stored under the key and handed to the callback.
     */
    public void enqueue(Call call, String url, int type, String key) {
        call.enqueue(new ResponseCallback(this, type, key));
    }

    /**
     * The cached JSON of the key, or null when nothing is stored.
     */
    public String getString(String key) {
        // The file name is FileCache.md5 of the key, the same name saveResponse writes.
        File file = new File(dir, FileCache.md5(key));
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The text is decoded as UTF-8, matching the encoding saveResponse writes.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * This is synchronized so that writes arriving from concurrent calls on one instance don't
     * interleave.
     */
    synchronized void saveResponse(String key, String json) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates the previous answer before writing.
            out = new FileOutputStream(new File(dir, FileCache.md5(key)));
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface Callback {

        void onError();

        void onLoaded(String json);
    }
}
