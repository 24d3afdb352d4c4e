/*
 * Process-wide singleton holding the magic resource list and a bitmap cache sized to an eighth of
 * the heap. loadResources clears resList and passes a ResourceScanTask to
 * FingerDataManager.loadFingersThen; that task fills resList and notifies the listener. parseBean
 * reads a resource's config into a MagicBean and attaches it to the MagicRes.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cache.finger.FingerDataManager;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

public class MagicManager {
    private static MagicManager instance;
    Context appContext;
    private LruCache<String, Bitmap> bitmapCache;
    List<MagicRes> resList = new ArrayList<>();
    private List<MagicRes> cachedRes = new ArrayList<>();

    private MagicManager(Context context) {
        // Keeps the application context, which lives as long as the singleton does.
        appContext = context.getApplicationContext();
        // The budget is in kilobytes to match BitmapCache.sizeOf: a 256 MB heap gives 262144 / 8 =
        // 32768 KB.
        int maxMemorys = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        bitmapCache = new BitmapCache(this, maxMemorys);
    }


    /**
     * Returns null for an empty name or a null context. After an I/O error it returns whatever was
     * read so far, which may be an empty string.
     */
    public static String readFile(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (context == null) {
            return null;
        }

        FileInputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = new FileInputStream(fileName);

            char[] cbuf = new char[1024];
            // 获取一个字符读取流
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            int len = 0;
            // read returns -1 at end of stream, ending the loop.
            while ((len = reader.read(cbuf, 0, cbuf.length)) >= 0) {
                builder.append(cbuf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static MagicManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MagicManager.class) {
                if (instance == null) {
                    instance = new MagicManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every failure, including a null bean, is logged and yields null. Only a res passed in by the
     * caller ends up holding the bean.
     */
    public MagicBean parseBean(String folder, String json, MagicRes res) {

        try {
            Log.e("MagicLog", "getBeanFromJson: " + json);
            MagicBean bean = MagicBean.loadConfig(appContext, folder, json, null);

            if (res == null) {
                res = new MagicRes();
            }
            if (bean == null) {
                throw new Exception("magicBean是空");
            }
            res.setMagicBean(bean);
            return bean;
        } catch (Exception e) {
            Log.e("MagicLog", "getBeanFromJson: ", e);
            return null;
        }
    }


    public void loadResources(LoadListener loadListener) {

        // The list is emptied at once, so readers see it empty until the scan refills it.
        resList.clear();

        FingerDataManager.getInstance().loadFingersThen(appContext, new ResourceScanTask(this, loadListener));
    }


    public interface LoadListener {
        /**
         * Receives the manager's own resList, not a copy.
         */
        void onLoaded(List<MagicRes> list);
    }

}
