/*
 * Collects the configured GIF groups from GifDataWrapper and reports them to a listener. When
 * GifDataWrapper holds no groups yet, it asks it to fetch them, with a GroupPreparer as callback.
 * Otherwise it prepares the groups here and posts a ResultNotifier to the TaskExecutor executor.
 * Preparing sets resType 1 on every entry and points each extracted GIF's data path at
 * path/name.gif. The shared groups list is filled by whichever path runs and copied for the
 * listener.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gif.store.GifDataWrapper;
import app.gif.store.GifStore;
import app.executor.TaskExecutor;

public class GifStickerManager {
    private static GifStickerManager instance;
    /**
     * Filled by loadGifGroups or by GroupPreparer, copied by the notifiers, and cleared at the
     * start of each load.
     */
    final List<PlusGifGroup> groups = new ArrayList<>();
    final Context appContext;

    private GifStickerManager(Context context) {
        // The application context lets the singleton avoid keeping a passed-in Activity alive.
        this.appContext = context.getApplicationContext();
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static GifStickerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GifStickerManager.class) {
                if (instance == null) {
                    instance = new GifStickerManager(context);
                }
            }
        }
        return instance;
    }

    public void loadGifGroups(GifStickerListener listener) {
        groups.clear();

        // With no groups yet, preparation is handed to GroupPreparer through fetchWithCallback,
        // and this method returns without notifying.
        if (GifDataWrapper.getInstance().getGroups().isEmpty())
            GifDataWrapper.getInstance().fetchWithCallback(appContext, new GroupPreparer(this, listener));
        else {
            List<PlusGifGroup> groupses = GifDataWrapper.getInstance().getGroups();
            GifStore gifStore = new GifStore(appContext);
            for (int i = 0; i < groupses.size(); i++) {
                PlusGifGroup gifGroup = groupses.get(i);
                if(null!=gifGroup){
                    for(int j = 0;j<gifGroup.getConf().size();j++){
                        try {
                            PlusGifRes gif = gifGroup.getConf().get(j);
                            if (gifStore.isExtracted(gif)) {
                                String path = gifStore.getGifPath(gif);
                                File del = new File(path);
                                // The parent directory listing is only logged; it does not change
                                // the entry.
                                String[] contentNames = del.getParentFile().list();
                                if(null != contentNames){
                                    for(String content: contentNames){
                                        Log.e("GifSticker", "run: "+content );
                                    }
                                }
                                // Example: path /x/cat and name cat give /x/cat/cat.gif.
                                gif.setDataPath(path+ "/" + gif.getName() + ".gif");
                            }
                            // Every entry becomes resType 1, extracted or not. A
                            // NullPointerException on one entry, such as a null parent directory,
                            // skips only that entry's remaining steps.
                            gif.setResType(1);
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                    groups.add(gifGroup);
                }
            }

            // The listener runs on an executor thread and gets a copy of groups.
            TaskExecutor.ExecutorHolder.getExecutor().execute(new ResultNotifier(this, listener));
        }
    }

    /**
     * Receives a copy of the prepared groups from an executor task.
     */
    public interface GifStickerListener {
        void onGroupsLoaded(List<PlusGifGroup> groups);
    }
}
