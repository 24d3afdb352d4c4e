/*
 * Builds lists of GIF sticker entries: a bundled emoji group from assets, then one list per
 * configured GIF from GifDataWrapper's groups. For a GIF that GifStore reports as extracted, the
 * list holds the configured entry at index 0 and then one entry for each file in its directory.
 * Otherwise the list holds only that entry, and appendGifResources can add the files afterwards.
 * getGifGroups clears and refills the shared list on each call.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.gif.store.GifDataWrapper;
import app.gif.store.GifStore;

public class GifStickerLoader {
    /**
     * Shared result list; getGifGroups returns this same object each time.
     */
    private List<ArrayList<PlusGifRes>> groups;
    private static GifStickerLoader instance;

    public GifStickerLoader(){
        groups=new ArrayList<ArrayList<PlusGifRes>>();
    }

    /**
     * Returns null for an empty file name. Icon and data paths are both path/fileName. Without
     * resName, the name is the first piece of splitting fileName on ".gif", e.g. "smile.gif" gives
     * "smile".
     */
    private static PlusGifRes createGifRes(String path, String fileName, String resName, int resType) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        PlusGifRes gifRes = new PlusGifRes();
        gifRes.setResType(resType);
        gifRes.setIconPath(path + "/" + fileName);
        gifRes.setDataPath(path + "/" + fileName);
        if (TextUtils.isEmpty(resName)) {
            String[] data = TextUtils.split(fileName, ".gif");
            if (data != null && data.length > 0) {
                gifRes.setName(data[0]);
            }
        } else {
            gifRes.setName(resName);
        }
        return gifRes;
    }


    public static GifStickerLoader getInstance() {
        if (instance == null) {
            synchronized (GifStickerLoader.class) {
                if (instance == null) {
                    instance = new GifStickerLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only the asset listing can throw here, and it runs before the group is added. So either the
     * whole emoji group is added or none of it.
     */
    private void loadEmojiGroup(Context context) {
        try {
            String[] emojis = context.getApplicationContext().getAssets().list("gif/gif_emoji/data");
            if (emojis == null)
                return;
            ArrayList<PlusGifRes> group = new ArrayList<PlusGifRes>();
            groups.add(group);
            // Index 0 is the group icon, named Dynamic, with the same resType 0 as the emoji
            // entries.
            group.add(createGifRes("gif/gif_emoji", "emoji-icon.png", "Dynamic", 0));
            for (int i = 0; i < emojis.length; i++) {
                PlusGifRes gifRes = createGifRes("gif/gif_emoji/data", emojis[i], null, 0);
                // createGifRes returns null only for an empty name, and such names are left out.
                if (gifRes != null)
                    group.add(gifRes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadDownloadedGroups(Context context) {
        GifStore gifStore = new GifStore(context);
        for (PlusGifGroup info : GifDataWrapper.getInstance().getGroups()) {
            for (PlusGifRes gifRes : info.getConf()) {
                ArrayList<PlusGifRes> gifs = new ArrayList<PlusGifRes>();
                gifs.add(gifRes);
                // A GIF that is not extracted keeps a one-element list holding only the configured
                // entry.
                if (gifStore.isExtracted(gifRes)) {
                    String path = gifStore.getGifPath(gifRes);
                    File del = new File(path);
                    // list() returns null when the path is not a readable directory, which would
                    // throw without the null check below.
                    String[] contentNames = del.list();
                    // Entries are named after the parent with an index, e.g. a GIF named cat gives
                    // cat_0, cat_1 in listing order. resType 1 marks extracted content.
                    for (int i = 0; contentNames != null && i < contentNames.length; i++) {
                        PlusGifRes contentRes =
                                createGifRes(path, contentNames[i], gifRes.getName() + "_" + i, 1);
                        gifs.add(contentRes);
                    }
                }
                groups.add(gifs);
            }
        }
    }

    /**
     * The emoji group comes first (index 0 when its listing succeeds), then the downloaded GIFs in
     * configuration order.
     */
    public List<ArrayList<PlusGifRes>> getGifGroups(Context context) {
        groups.clear();
        loadEmojiGroup(context);
        loadDownloadedGroups(context);
        return groups;
    }

    /**
     * Expects target to hold the configured GIF at index 0; an empty list throws
     * IndexOutOfBoundsException. Extraction is not checked, and if the path is not a readable
     * directory, target is left unchanged. A list already filled by loadDownloadedGroups gets its
     * files appended a second time.
     */
    public void appendGifResources(ArrayList<PlusGifRes> target, Context context) {
        GifStore gifStore = new GifStore(context);
        PlusGifRes gifRes = target.get(0);
        String path = gifStore.getGifPath(gifRes);
        File del = new File(path);
        String[] contentNames = del.list();
        if (contentNames == null) {
            return;
        }
        for (int i = 0; i < contentNames.length; i++) {
            PlusGifRes contentRes =
                    createGifRes(path, contentNames[i], gifRes.getName() + "_" + i, 1);
            target.add(contentRes);
        }
    }
}
