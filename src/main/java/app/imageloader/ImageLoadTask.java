/*
 * Runs one image download for a LoadRequest. It checks its paths, marks the request as
 * downloading, announces the start, and hands the url to FileDownloader in the way the request's
 * load mode picks. Downloader events come back through LoadCallback, which posts the runnables
 * that notify the dispatcher and finish the file. Every notification is posted to the executor
 * rather than called in place.
 */
package app.imageloader;

import android.content.Context;
import android.text.TextUtils;

import app.video.slideshow.resource.download.FileDownloader;
import app.executor.TaskExecutor;

public class ImageLoadTask implements Runnable {
    ImageTaskRegistry.LoadRequest request;
    boolean hasExtra = false;
    String extraPath;
    private Context context;
    /**
     * Built when the field is initialised, with this task as owner, so the success, progress and
     * failure runnables can reach request, resourceName and filePath.
     */
    private FileDownloader.DownloadListener callback = new LoadCallback(this);
    //图片下载的本地路径
    String filePath;
    //图片下载的临时路径
    String resourceName;
    //图片下载的URI
    private String url;

    public ImageLoadTask(Context context, ImageTaskRegistry.LoadRequest request, String url, String resourceName, String filePath) {
        this.request = request;
        this.filePath = filePath;
        this.url = url;
        this.resourceName = resourceName;
        this.context = context;
    }

    public ImageLoadTask(Context context, ImageTaskRegistry.LoadRequest request, String url, String resourceName, String filePath, boolean hasExtra, String extraPath) {
        this.request = request;
        this.resourceName = resourceName;
        this.filePath = filePath;
        this.url = url;
        this.context = context;
        this.hasExtra = hasExtra;
        this.extraPath = extraPath;
    }

    @Override
    public void run() {
        // Any empty path or url ends the task before the state changes, so the request keeps its
        // initial state 17.
        if (TextUtils.isEmpty(this.filePath)
                || TextUtils.isEmpty(this.url)
                || TextUtils.isEmpty(this.resourceName)) {
            if (request != null && request.getCallback() != null)
                TaskExecutor.ExecutorHolder.getExecutor().execute(new ErrorNotifyTask(this));
            return;
        }
        try {
            // Set before the start notice is posted, so isDownloading already reports true while
            // onStart is pending.
            request.setState(19);
            TaskExecutor.ExecutorHolder.getExecutor().execute(new StartNotifyTask(this));
            FileDownloader loader = new FileDownloader();
            if (request.getLoadMode() == 20) {
                // resourceName is the same file that SuccessTask later renames to filePath.
                loader.download(url, resourceName, callback);
            } else if (request.getLoadMode() == 21) {
                loader.download(context, url, resourceName, callback);
            } else
                TaskExecutor.ExecutorHolder.getExecutor().execute(new UnknownModeErrorTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            TaskExecutor.ExecutorHolder.getExecutor().execute(new FailNotifyTask(this));
            request.setState(17);
        }


    }


}
