/*
 * Runnable that hands the manager's shared results list to the task's callback, and does nothing
 * when no callback was given.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

class CallbackNotifier implements Runnable {

    final MagicLoadTask task;

    CallbackNotifier(MagicLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onMagicsLoaded(task.manager.results);
        }
    }
}
