/*
 * Adapts FileDownloader events for one ImageLoadTask. Each event calls the base handler, then
 * posts a SuccessTask, ProgressTask or FailureTask to the executor, and that runnable talks to the
 * request's dispatcher.
 */
package app.imageloader;

import android.util.Log;

import app.video.slideshow.resource.download.FileDownloader;
import app.executor.TaskExecutor;

class LoadCallback extends FileDownloader.DownloadListener {
    final ImageLoadTask owner;

    LoadCallback(ImageLoadTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        TaskExecutor.ExecutorHolder.getExecutor().execute(new SuccessTask(this));
    }

    @Override
    public void onProgress(int current, int total) {
        super.onProgress(current, total);
        TaskExecutor.ExecutorHolder.getExecutor().execute(new ProgressTask(this, current, total));
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        TaskExecutor.ExecutorHolder.getExecutor().execute(new FailureTask(this));
        // Logged after the failure runnable is posted, with the exception's stack trace.
        Log.e("ImgLoad", "imageLoadedError: ", e);
    }
}
