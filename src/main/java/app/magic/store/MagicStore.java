/*
 * Maps magic resources to files on external storage and drives their downloads through
 * ImageTaskRegistry. A resource's magic name picks its files under the package's magic folder:
 * download passes name.tmp, name.zip and the bare name, and isExtracted checks that bare name for
 * a directory. Download state and listeners are keyed by the resource's zipPath URL.
 */
package app.magic.store;

import android.content.Context;
import android.os.Environment;

import cache.core.FileCache;
import app.imageloader.ImageLoadListener;
import app.imageloader.ImageTaskRegistry;

import java.io.File;
import java.io.IOException;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;

public class MagicStore extends FileCache {

    /**
     * Evaluated once at class load; each package gets its own subfolder below it.
     */
    public static final String rootDir =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mediahub/";
    private String magicDir;

    public MagicStore(Context context) {
        super(context, new File(rootDir + context.getPackageName() + "/magic/"),
            "magic.config");
        this.magicDir = rootDir + context.getPackageName() + "/magic/";
    }

    @Override
    protected String getStoreKey() {
        return "key_magic_store";
    }


    /**
     * Adds a trailing slash, unlike the directory path passed to download.
     */
    public String getMagicPath(MagicRes value) {
        return magicDir + value.getMagicName() + "/";
    }

    public void addListener(ImageLoadListener listener, String url) {
        ImageTaskRegistry.getInstance().attachListener(listener, url);
    }

    public void download(MagicRes value, ImageLoadListener listener,
                         Context context) {
        // Names whose canonical path leaves magicDir, such as ../x, make download return without
        // starting anything.
        if (value == null || !isInsideDir(value.getMagicName())) {
            return;
        }

        ImageTaskRegistry.getInstance().startLoadWithExtra(
                true, context,
                value.zipPath,
            getDir() + value.getMagicName() + ".tmp",
            getDir() + value.getMagicName() + ".zip",
            getDir() + value.getMagicName(),
                listener
        );
    }

    public String getDir() {
        return magicDir;
    }

    /**
     * The separator is appended so a sibling such as magic2 cannot pass a prefix check against
     * magic; a null name is checked as the text null.
     */
    private boolean isInsideDir(String name) {
        try {
            String base = new File(magicDir).getCanonicalPath() + File.separator;
            return new File(magicDir, String.valueOf(name)).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isDownloading(MagicRes value) {
        return value != null && ImageTaskRegistry.getInstance()
            .isDownloading(value.zipPath);
    }

    /**
     * Any existing directory counts as extracted, with no check that it holds files.
     */
    public boolean isExtracted(MagicRes value) {
        File file = new File(magicDir + value.getMagicName());
        return file.exists() && file.isDirectory();
    }
}
