/*
 * Maps GIF resources to files on external storage and drives their downloads through
 * ImageTaskRegistry. A resource's name picks its files under the package's gif folder: download
 * passes name.tmp, name.zip and the bare name, and isExtracted treats that bare name as done once
 * it is a non-empty directory. Download state and listeners are keyed by the zip URL.
 */
package app.gif.store;

import android.content.Context;
import android.os.Environment;

import cache.core.FileCache;
import app.imageloader.ImageLoadListener;
import app.imageloader.ImageTaskRegistry;

import java.io.File;
import java.io.IOException;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

public class GifStore extends FileCache {

    /**
     * Evaluated once at class load; each package gets its own subfolder below it.
     */
    public static final String rootDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mediahub/";
    private String gifDir;

    public GifStore(Context context) {
        super(context, new File(rootDir + context.getPackageName() + "/gif/"),
                "gif.config");
        this.gifDir = rootDir + context.getPackageName() + "/gif/";
    }

    @Override
    protected String getStoreKey() {
        return "key_gif_store";
    }


    public String getGifPath(PlusGifRes value) {
        if (value == null) {
            return null;
        }
        return gifDir + value.getName();
    }

    public void addListener(ImageLoadListener listener, String url) {
        ImageTaskRegistry.getInstance().attachListener(listener, url);
    }

    public void download(PlusGifRes value, ImageLoadListener listener,
                         Context context) {
        // Names whose canonical path leaves gifDir, such as ../x, make download return without
        // starting anything.
        if (value == null || !isInsideDir(value.getName())) {
            return;
        }

        ImageTaskRegistry.getInstance().startLoadWithExtra(
                true, context,
                value.getZipUrl(),
                getDir() + value.getName() + ".tmp",
                getDir() + value.getName() + ".zip",
                getDir() + value.getName(),
                listener
        );
    }

    public String getDir() {
        return gifDir;
    }

    /**
     * The separator is appended so a sibling such as gif2 cannot pass a prefix check against gif;
     * a null name is checked as the text null.
     */
    private boolean isInsideDir(String name) {
        try {
            String base = new File(gifDir).getCanonicalPath() + File.separator;
            return new File(gifDir, String.valueOf(name)).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the same zip URL key that download registers.
     */
    public boolean isDownloading(PlusGifRes value) {
        return value != null && ImageTaskRegistry.getInstance()
                .isDownloading(value.getZipUrl());
    }

    public boolean isExtracted(PlusGifRes value) {
        if (value == null) {
            return false;
        }
        File file = new File(gifDir + value.getName());
        return file.exists() && file.isDirectory() && file.list().length > 0;
    }
}
