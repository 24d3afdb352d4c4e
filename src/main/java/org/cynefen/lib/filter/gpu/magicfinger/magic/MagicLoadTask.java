/*
 * Background job that rebuilds the manager's results list. For each bean from the data wrapper
 * that the store reports as extracted, it parses that bean's config.json from disk into a new
 * MagicRes. Every kept bean is marked resType 1 and appended to manager.results. After the loop it
 * posts a CallbackNotifier, which passes that same list to the callback.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.util.Log;

import java.io.File;
import java.util.List;

import app.magic.store.MagicDataWrapper;
import app.magic.store.MagicStore;
import app.executor.TaskExecutor;

class MagicLoadTask implements Runnable {

    final MagicManager2 manager;

    final MagicManager2.MagicsLoadedCallback callback;

    MagicLoadTask(MagicManager2 manager, MagicManager2.MagicsLoadedCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MagicRes> magicBeans = MagicDataWrapper.getInstance().getMagics();
        MagicStore magicStore = new MagicStore(manager.context);
        for (int i = 0 ;i<magicBeans.size();i++) {
            MagicRes magicBean = magicBeans.get(i) ;
            if (magicBean != null) {
                try {
                    // Beans that are not extracted are kept exactly as the wrapper returned them.
                    // The config path is a plain concatenation, so getMagicPath must end with a
                    // separator.
                    if (magicStore.isExtracted(magicBean)) {
                        String config = MagicManager2.readFileText(manager.context,
                                magicStore.getMagicPath(magicBean) + "config.json");
                        String[] files = new File(magicStore.getMagicPath(magicBean)).list();
                        File file = new File(magicStore.getMagicPath(magicBean));
                        // This listing only logs the folder's entries and one level of
                        // subdirectory names, and it does not change the result.
                        if (files != null) {
                            for (String name :
                                    files) {
                                Log.e("JIE", "onClick: " + name);
                                File file1 = new File(file, name);
                                if (file1.isDirectory()) {
                                    String[] list = file1.list();
                                    if (list != null) {
                                        for (String s :
                                                list) {
                                            Log.e("JIE", "onClick: " + s);
                                        }
                                    }
                                }
                            }
                        }
                        // parseMagicRes returns null on any parse failure, and the next line then
                        // throws NullPointerException, which the catch below turns into skipping
                        // this entry.
                        magicBean = manager.parseMagicRes(magicStore.getMagicPath(magicBean), config, null);
                    }
                    magicBean.resType = 1;
                    manager.results.add(magicBean);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // Queued only after every entry is processed, so the notifier reads the finished list.
        TaskExecutor.ExecutorHolder.getExecutor().execute(new CallbackNotifier(this));
    }
}
