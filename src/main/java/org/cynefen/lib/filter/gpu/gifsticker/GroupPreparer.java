/*
 * Does the same group preparation as GifStickerManager.loadGifGroups, for the fetch path. It walks
 * GifDataWrapper's groups, sets resType 1 on every entry and points each extracted entry's data
 * path at path/name.gif. Each non-null group is appended to the manager's shared list. It then
 * posts a ResultDeliverer, which reads the listener back from this object, to the TaskExecutor
 * executor.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import android.util.Log;

import java.io.File;
import java.util.List;

import app.gif.store.GifDataWrapper;
import app.gif.store.GifStore;
import app.executor.TaskExecutor;

class GroupPreparer implements Runnable {
    final GifStickerManager manager;
    final GifStickerManager.GifStickerListener listener;

    GroupPreparer(GifStickerManager manager, GifStickerManager.GifStickerListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<PlusGifGroup> groups = GifDataWrapper.getInstance().getGroups();
        GifStore gifStore = new GifStore(manager.appContext);
        for (int i = 0; i < groups.size(); i++) {
            PlusGifGroup gifGroup = groups.get(i);
            if(null!=gifGroup){
                for(int j = 0;j<gifGroup.getConf().size();j++){
                    try {
                        PlusGifRes gif = gifGroup.getConf().get(j);
                        if (gifStore.isExtracted(gif)) {
                            String path = gifStore.getGifPath(gif);
                            File del = new File(path);
                            // This listing is only logged.
                            String[] contentNames = del.getParentFile().list();
                            if(null != contentNames){
                                for(String content: contentNames){
                                    Log.e("GifSticker", "run: "+content );
                                }
                            }
                            gif.setDataPath(path+ "/" + gif.getName() + ".gif");
                        }
                        // A NullPointerException on one entry skips just that entry's remaining
                        // steps.
                        gif.setResType(1);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                // Appends without clearing, because loadGifGroups cleared the list before starting
                // the fetch.
                manager.groups.add(gifGroup);
            }
        }
        TaskExecutor.ExecutorHolder.getExecutor().execute(new ResultDeliverer(this));
    }

}
