/*
 * Delivers the final success flag to the listener on the task's Handler thread, once download()
 * has returned.
 */
package meltavik.best.libfacestickercamera.resource.download.task;

class ResultReporter implements Runnable {
    final DownloadTask task;
    final boolean success;

    ResultReporter(DownloadTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        task.notifyResult(success);
    }
}
