/*
 * Publishes the manager's materials list to liveData; setValue must run on the main thread.
 */
package cache.finger;

/**
 * 解析完成以后，发布素材列表。
 */
class RefreshTask implements Runnable {

    final FingerDataManager manager;

    RefreshTask(FingerDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        manager.liveData.setValue(manager.materials);
    }
}
