/*
 * Keeps one registry of image download requests, keyed by the md5 of their url. A start call
 * records a request, binds the listener through a new CallbackDispatcher and submits an
 * ImageLoadTask to the executor. When that dispatcher sees a completion or an error it removes the
 * entry, so isDownloading and attachListener find only requests that are still in the map.
 */
package app.imageloader;

import android.content.Context;
import android.text.TextUtils;

import cache.core.FileCache;
import app.executor.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class ImageTaskRegistry {

    private static ImageTaskRegistry instance;

    public static ImageTaskRegistry getInstance() {
        if (instance == null) {
            synchronized (ImageTaskRegistry.class) {
                if (instance == null)
                    instance = new ImageTaskRegistry();
            }
        }

        return instance;
    }

    private Map<String, LoadRequest> requests = new HashMap<>();


    /**
     * Always retags the listener with the url's key. Only when a request for that key is in the
     * map is its dispatcher replaced, which cuts off the listener bound before.
     */
    public void attachListener(ImageLoadListener listener, String url) {

        if (listener != null && !TextUtils.isEmpty(url)) {
            listener.setTag(FileCache.md5(url));
            LoadRequest request = requests.get(FileCache.md5(url));
            if (request != null) {
                CallbackDispatcher delegate = new CallbackDispatcher(listener);
                request.setCallback(delegate);
            }
        }
    }

    public static class LoadRequest {
        private CallbackDispatcher callback;

        //17 失败，18 完成，19 下载中
        private int state = 17;
        //20 或 21，决定 FileDownloader 的下载方式
        private int loadMode = 20;
        private String key;

        public LoadRequest(String key) {
            this.key = key;
        }

        public CallbackDispatcher getCallback() {
            return callback;
        }

        public void setState(int mState) {
            state = mState;
        }

        public void setCallback(CallbackDispatcher callback) {
            this.callback = callback;
        }

        public int getState() {
            return state;
        }


        public void setLoadMode(int mode) {
            loadMode = mode;
        }

        public int getLoadMode() {
            return loadMode;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * An empty url returns without any callback. context must be non-null, since its application
     * context is handed to the task.
     */
    public void startLoad(boolean isAsset, Context context, String url, String tempPath, String filePath, ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = FileCache.md5(url);
        if (listener != null) {
            listener.setTag(key);
        }

        LoadRequest request = new LoadRequest(key);
        CallbackDispatcher delegate = new CallbackDispatcher(listener);
        request.setCallback(delegate);
        // Asset loads use mode 20 and all others mode 21; ImageLoadTask picks the FileDownloader
        // call from this value.
        request.setLoadMode(isAsset ? 20 : 21);
        // put replaces any earlier request with the same key, while the earlier task keeps
        // reporting on its own request object.
        requests.put(key, request);
        ImageLoadTask task = new ImageLoadTask(context.getApplicationContext(), request, url, tempPath, filePath);
        TaskExecutor.getExecutor().execute(task);
    }

    /**
     * Works like startLoad, except the task is built with hasExtra set, so after a successful move
     * SuccessTask extracts filePath into extraPath when extraPath is non-empty.
     */
    public void startLoadWithExtra(boolean isAsset, Context context, String url, String resourceName, String filePath, String extraPath, ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = FileCache.md5(url);
        if (listener != null) {
            listener.setTag(key);
        }

        LoadRequest request = new LoadRequest(key);
        CallbackDispatcher delegate = new CallbackDispatcher(listener);
        request.setCallback(delegate);
        request.setLoadMode(isAsset ? 20 : 21);
        requests.put(key, request);
        ImageLoadTask task = new ImageLoadTask(context.getApplicationContext(), request, url, resourceName, filePath, true, extraPath);
        TaskExecutor.getExecutor().execute(task);
    }

    /**
     * Returns true only for state 19, which the request comments call downloading.
     */
    public boolean isDownloading(String url) {
        // The dispatcher removes a request from the map on completion or error, so a request that
        // has finished that way gives false through the null check.
        return url != null && requests.get(FileCache.md5(url)) != null && requests.get(FileCache.md5(url)).getState() == 19;
    }

    public Map<String, LoadRequest> getRequests() {
        return this.requests;
    }
}
