/*
 * Runs on the task's Handler thread and turns the byte counters into a whole percentage, e.g. 2048
 * of 8192 bytes gives 25.
 */
package meltavik.best.libfacestickercamera.resource.download.task;

class ProgressReporter implements Runnable {
    final DownloadTask task;

    ProgressReporter(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        int progress = (int) (task.downloadedBytes * 100 / task.totalBytes);
        task.publishProgress(progress);
    }
}
