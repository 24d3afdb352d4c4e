/*
 * Provides a base for caches stored as one file inside a directory. A preference flag makes the
 * directory get wiped once per install, the first time a subclass is constructed. The constructor
 * performs that wipe, then recreates the directory and points cacheFile at dir/cacheKey. The class
 * also offers an MD5 hex helper for building names, and a shared serial executor that runs its
 * tasks one at a time, in submission order, on the app's task executor.
 */
package cache.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.executor.TaskExecutor;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public abstract class FileCache {

    /**
     * Shared by every caller, so tasks submitted from any cache queue behind one another.
     */
    public final static Executor serialExecutor = new SerialExecutor();

    private String cacheKey = null;

    private File dir;

    protected File cacheFile;

    /**
     * clearOnFirstLoad runs before any field is set and calls getStoreKey, so a subclass's
     * getStoreKey runs before that subclass's own constructor body and must not read its instance
     * fields.
     */
    public FileCache(Context context, File dir, String cacheKey) {

        //把需要清空的传递进来，然后直接清空。
        clearOnFirstLoad(context, dir);

        this.cacheKey = cacheKey;

        this.dir = dir;

        if (!this.dir.exists()) {
            this.dir.mkdirs();
        }

        cacheFile = new File(dir, cacheKey);
    }

    /**
     * Names the preference flag that marks this cache as already cleared; a null or empty value
     * falls back to the shared key_loaded flag.
     */
    protected abstract String getStoreKey();

    /**
     * 如果当前是第一次加载，则清空缓存目录。
     */
    private void clearOnFirstLoad(Context context, File dir) {

        final SharedPreferences preferences = context.getSharedPreferences("sp_loaded", Context.MODE_PRIVATE);

        // The same empty check is applied to the read here and to the write below, so both resolve
        // to one flag name.
        final boolean loaded = preferences.getBoolean(TextUtils.isEmpty(getStoreKey()) ? "key_loaded" : getStoreKey(), false);

        if (!loaded) {

            deleteRecursively(dir);

            final SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(!TextUtils.isEmpty(getStoreKey()) ? getStoreKey() : "key_loaded", true);

            // commit writes synchronously, so the flag is persisted before the constructor
            // continues.
            editor.commit();
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * non-empty directory. If listFiles returns null on an I/O error, only the final delete is
     * attempted.
     */
    protected void deleteRecursively(File file) {
        //如果不存在则不做任何事情。
        if (!file.exists()) {
            return;
        }
        //如果是文件则删除。
        if (file.isFile()) {
            file.delete();
            return;
        }
        //如果是目录则递归删除目录。
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static String md5(String key) {

        String cacheKey;

        try {

            // A 16-byte digest gives a 32-character lowercase hex string; getBytes uses the
            // platform default charset.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");

            mDigest.update(key.getBytes());

            cacheKey = toHex(mDigest.digest());

        } catch (NoSuchAlgorithmException e) {

            // The fallback is the decimal String.hashCode, which can be negative and is not 32
            // characters long.
            cacheKey = String.valueOf(key.hashCode());
        }

        return cacheKey;
    }

    /**
     * 把字节数组转为十六进制字符串。
     */
    private static String toHex(byte[] bytes) {

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xFF treats the byte as unsigned: byte -1 becomes 255 and prints ff
            // instead of a sign-extended ffffffff.
            String hex = Integer.toHexString(bytes[i] & 0xFF);

            // Pads single-digit values so each byte takes two characters; for example, 0x0A gives
            // 0a.
            if (hex.length() == 1) {
                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString();
    }

    static class SerialExecutor implements Executor {

        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

        Runnable active;

        protected synchronized void scheduleNext() {
            // Polling an empty deque sets active back to null, which lets the next execute call
            // restart the chain.
            if ((active = tasks.poll()) != null) {
                TaskExecutor.getExecutor().execute(active);
            }
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            // Each task is wrapped so that finishing it schedules the next one; only an idle
            // executor starts a task immediately.
            tasks.offer(new FinishingRunnable(this, runnable));
            if (active == null) {
                scheduleNext();
            }
        }

    }


}
