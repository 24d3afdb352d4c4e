/*
 * Maps music entries to files under external storage at .materials/<package name>/music/ and
 * starts their downloads through ImageTaskRegistry, building on FileCache with the store key
 * key_music_store and a music.config file. Type 35 entries, which come from the device's
 * MediaStore, are used in place. Other entries are stored as <name>.mp3, and every path built from
 * an entry name is checked to resolve inside the music folder before it is used.
 */
package com.cynefen.videoeditor.material.store.music;

import android.content.Context;
import android.os.Environment;

import app.imageloader.ImageLoadListener;
import app.imageloader.ImageTaskRegistry;

import cache.core.FileCache;

import java.io.File;
import java.io.IOException;

public class MusicStore extends FileCache {

    public static final String MUSIC_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.materials/";

    private String musicDir;

    @Override
    protected String getStoreKey() {
        return "key_music_store";
    }

    public MusicStore(Context context) {
        // The same folder path is built twice, once for FileCache and once kept in musicDir for
        // the path helpers below.
        super(context, new File(MUSIC_ROOT_DIR + context.getPackageName() + "/music/"), "music.config");
        musicDir = MUSIC_ROOT_DIR + context.getPackageName() + "/music/";
    }

    public String getMusicPath(MusicEntity musicEntity) {
        // Local device music (type 35) already carries its file path in url.
        if (musicEntity.getType() == 35) {
            return musicEntity.getUrl();
        }
        return getMusicDir() + musicEntity.getName() + ".mp3";
    }

    public void addListener(ImageLoadListener listener, String notifyTag) {
        ImageTaskRegistry.getInstance().attachListener(listener, notifyTag);
    }

    public void download(MusicEntity musicEntity, ImageLoadListener listener, Context context) {
        if (musicEntity == null) {
            return;
        }
        String tmpPath = getMusicDir() + musicEntity.getName() + ".tmp";
        String mp3Path = getMusicDir() + musicEntity.getName() + ".mp3";
        // A name such as "../x" resolves outside the music folder, and then no download is
        // started.
        if (!isInMusicDir(tmpPath) || !isInMusicDir(mp3Path)) {
            return;
        }
        // The first argument is true only for catalogue entries (type 33); the file is loaded to
        // the .tmp path alongside the final .mp3 path.
        ImageTaskRegistry.getInstance().startLoad(musicEntity.getType() == 33, context,
                musicEntity.getUrl(), tmpPath, mp3Path,
                listener);
    }

    private boolean isInMusicDir(String path) {
        try {
            // The trailing separator stops a sibling such as ".../music2/file" from passing as a
            // prefix match of ".../music".
            String base = new File(getMusicDir()).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }

    public String getMusicDir() {
        return musicDir;
    }

    public boolean isDownloading(MusicEntity entity) {
        // Download state is looked up by the entry's url, so entries that share a url share that
        // state.
        return entity != null && ImageTaskRegistry.getInstance().isDownloading(entity.getUrl());
    }

    public boolean hasLocalFile(MusicEntity entity) {
        if (entity == null) {
            return false;
        }
        // Type 35 entries count as present without checking the file.
        if (entity.getType() == 35) {
            return true;
        }
        String mp3Path = getMusicDir() + entity.getName() + ".mp3";
        return isInMusicDir(mp3Path) && new File(mp3Path).exists();
    }
}
