/*
 * Loads bitmaps for URLs off the calling thread, using a five-thread pool and a disk cache kept in
 * a hidden folder on external storage. loadBitmap looks up a cached file path stored in
 * preferences under "cache_" plus the URL. If there is no cached file, it queues a DownloadTask;
 * otherwise it queues a LocalLoadTask. Both tasks decode the file and post the result through
 * mainHandler to the LoadListener, so callers get the bitmap only through the listener. The single
 * shared instance comes from getInstance.
 */
package com.cynefen.slideshow.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.galmerix.lib.util.PreferencesUtil;

public class AsyncImageLoader {
    private static AsyncImageLoader instance;
    static String cachePrefix = "cache_";
    static String logTag = "AsyncImageLoader";
    /**
     * At most five downloads or decodes run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Bound to the Looper of whichever thread first calls getInstance, so listener callbacks run
     * on that thread, and that first call must come from a thread with a Looper.
     */
    final Handler mainHandler = new Handler();

    public interface LoadListener {
        void onError(Exception exception);

        void onSuccess(Bitmap bitmap);
    }

    private AsyncImageLoader() {
    }

    /**
     * mkdir creates only the last folder level, and the path is returned whether or not the folder
     * now exists.
     */
    public static String getCacheDir() {
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/.tmp/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * Creates the one instance lazily; the class lock makes concurrent first calls get the same
     * object.
     */
    public static synchronized AsyncImageLoader getInstance() {
        AsyncImageLoader asyncImageLoader;
        synchronized (AsyncImageLoader.class) {
            if (instance == null) {
                instance = new AsyncImageLoader();
            }
            asyncImageLoader = instance;
        }
        return asyncImageLoader;
    }

    /**
     * Always returns null, because the bitmap arrives later through listener.onSuccess, or through
     * onError if a download fails. The key holds the full URL, so repeated loads of one URL reuse
     * one cached file.
     */
    public Bitmap loadBitmap(Context context, String url, LoadListener listener) {
        String cacheKey = cachePrefix + url;
        String path = PreferencesUtil.get(context, logTag, cacheKey);
        // A cached file that is gone from storage is downloaded again.
        if (path == null || !new File(path).exists()) {
            this.executor.submit(new DownloadTask(this, url, context, cacheKey, listener));
            return null;
        }
        this.executor.submit(new LocalLoadTask(this, path, listener));
        return null;
    }

    /**
     * Streams the response body to cacheFilePath in 4096-byte chunks, overwriting any existing
     * file. A status other than 200 raises a RuntimeException whose message is the code, e.g.
     * "404". Every exception is printed and rethrown to the caller.
     */
    public void download(String httpUrl, String cacheFilePath) throws IOException {
        URL url = new URL(httpUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setDoInput(true);
        try {
            if (httpURLConnection.getResponseCode() != 200) {
                throw new RuntimeException(String.valueOf(httpURLConnection.getResponseCode()));
            }
            httpURLConnection.getContentLength();
            InputStream is = httpURLConnection.getInputStream();
            FileOutputStream fileout = new FileOutputStream(cacheFilePath);
            byte[] buffer = new byte[4096];
            while (true) {
                // read returns -1 only at end of stream, and each pass writes the ch bytes
                // actually read, which may be fewer than 4096.
                int ch = is.read(buffer);
                if (ch == -1) {
                    break;
                }
                fileout.write(buffer, 0, ch);
            }
            is.close();
            fileout.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
