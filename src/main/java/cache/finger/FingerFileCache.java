/*
 * Stores downloaded finger materials in a per-package finger directory on external storage, each
 * material in a subdirectory named after it. The FileCache constructor clears that directory once
 * per install under the key_finger_store flag, then recreates it. Downloads go through the shared
 * image task registry, which receives the zip source plus temporary, archive and extraction paths.
 * Names that would resolve outside the finger directory are refused.
 */
package cache.finger;

import android.content.Context;
import android.os.Environment;

import app.imageloader.ImageLoadListener;
import app.imageloader.ImageTaskRegistry;
import cache.core.FileCache;

import java.io.File;
import java.io.IOException;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;

public class FingerFileCache extends FileCache {

    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.studio/";

    private String fingerDir;


    public FingerFileCache(Context context) {
        // The path is rebuilt below because super must be the first statement, and getStoreKey,
        // called from super, returns a constant instead of reading fingerDir.
        super(context, new File(rootPath + context.getPackageName() + "/finger/"), "finger.config");
        fingerDir = rootPath + context.getPackageName() + "/finger/";
    }

    @Override
    protected String getStoreKey() {
        return "key_finger_store";
    }

    public String getMaterialDir(MagicRes magicRes) {

        return fingerDir + magicRes.getMagicName() + "/";
    }

    /**
     * 为指定地址的下载任务添加监听。
     */
    public void attachDownloadListener(ImageLoadListener listener, String url) {

        ImageTaskRegistry.getInstance().attachListener(listener, url);
    }

    public void downloadMaterial(MagicRes magicRes, ImageLoadListener listener, Context context) {

        if (magicRes == null) {
            return;
        }

        if (!isWithinFingerDir(magicRes.getMagicName())) {
            return;
        }

        ImageTaskRegistry.getInstance().startLoadWithExtra(true, context, magicRes.zipPath, getFingerDir() + magicRes.getMagicName() + ".tmp", getFingerDir() + magicRes.getMagicName() + ".zip", getFingerDir() + magicRes.getMagicName(), listener);
    }


    public String getFingerDir() {
        return fingerDir;
    }

    /**
     * Canonical paths resolve .. and symbolic links. For example, ../x resolves above the base and
     * fails, a/b passes, and an empty name resolves to the base itself, which lacks the trailing
     * separator and also fails.
     */
    private boolean isWithinFingerDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(fingerDir).getCanonicalPath() + File.separator;
            String target = new File(fingerDir, name).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isDownloading(MagicRes magicRes) {
        return magicRes != null && ImageTaskRegistry.getInstance().isDownloading(magicRes.zipPath);
    }

    /**
     * Unlike isDownloading, this requires a non-null magicRes; it checks only that the directory
     * exists, not what it contains.
     */
    public boolean isExtracted(MagicRes magicRes) {
        File f = new File(fingerDir + magicRes.getMagicName());
        return f.exists() && f.isDirectory();
    }
}
