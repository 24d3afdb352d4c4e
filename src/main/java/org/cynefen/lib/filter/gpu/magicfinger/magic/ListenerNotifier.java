/*
 * Runnable that hands the manager's shared resource list to the scan's listener once a scan
 * finishes, doing nothing without a listener.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

class ListenerNotifier implements Runnable {
    final ResourceScanTask scanTask;

    ListenerNotifier(ResourceScanTask task) {
        this.scanTask = task;
    }

    @Override
    public void run() {
        if (this.scanTask.listener != null) {
            this.scanTask.listener.onLoaded(scanTask.manager.resList);
        }
    }
}
