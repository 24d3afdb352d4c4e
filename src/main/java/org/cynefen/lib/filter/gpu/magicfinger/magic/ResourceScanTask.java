/*
 * Fills the manager's resource list from the materials FingerDataManager holds, then notifies the
 * listener through the task executor. For each non-null material that FingerFileCache has
 * extracted, it reads config.json, logs the folder's entries and one level of subfolders, and
 * parses the config into the material. Each non-null material is then added with resType 0,
 * extracted or not.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.util.Log;

import java.io.File;
import java.util.List;

import cache.finger.FingerDataManager;
import cache.finger.FingerFileCache;
import app.executor.TaskExecutor;

class ResourceScanTask implements Runnable {
    final MagicManager manager;
    final MagicManager.LoadListener listener;

    ResourceScanTask(MagicManager manager, MagicManager.LoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<MagicRes> resources = FingerDataManager.getInstance().getMaterials();
        FingerFileCache cache = new FingerFileCache(manager.appContext);
        for (int i = 0; i < resources.size(); i++) {
            MagicRes magic = resources.get(i);
            if (magic == null) {
                continue;
            }
            try {
                if (cache.isExtracted(magic)) {
                    // The directory string is joined directly to "config.json", so it must end
                    // with a separator. A missing file gives an empty string, which parseBean
                    // rejects.
                    String json = MagicManager.readFile(this.manager.appContext, cache.getMaterialDir(magic) + "config.json");
                    File dir = new File(cache.getMaterialDir(magic));
                    // list returns null when the path is not a readable directory.
                    String[] fileList = dir.list();
                    File temp;
                    String tempDir = cache.getMaterialDir(magic);
                    if (fileList != null) {
                        for (String tempName : fileList) {
                            Log.e("MagicLog", "onClick: " + tempName);
                            temp = new File(tempDir, tempName);
                            if (temp.isDirectory()) {
                                String[] files = temp.list();
                                if (files != null) {
                                    for (String name : files) {
                                        Log.e("MagicLog", "onClick: " + name);
                                    }
                                }
                            }
                        }
                    }
                    // parseBean swallows its own failures, so a bad config still lets the material
                    // be added below.
                    this.manager.parseBean(cache.getMaterialDir(magic), json, magic);
                }
                magic.resType = 0;

                this.manager.resList.add(magic);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Notification is sent only after the whole list is built.
        TaskExecutor.ExecutorHolder.getExecutor().execute(new ListenerNotifier(this));
    }
}
