/*
 * Downloads a URL into a file on a new background thread and reports progress and the outcome to a
 * listener through a Handler. startDownload stores the URL and path and starts a thread that runs
 * download(). That method streams the body in 4096-byte chunks, updates the byte counters and
 * posts a ProgressReporter for each chunk. When the transfer ends, run() posts a ResultReporter
 * carrying the success flag.
 */
package meltavik.best.libfacestickercamera.resource.download.task;

import android.os.Handler;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private String[] params;
    /**
     * Created with the task, so posted reporters run on the Looper of the thread that constructed
     * it, and that thread must have one.
     */
    private Handler handler = new Handler();
    private DownloadListener listener;
    private int chunkSize = 0;
    /**
     * Written on the download thread and read by ProgressReporter on the Handler thread. It is
     * never reset, so one task object serves one download.
     */
    long downloadedBytes = 0;
    int totalBytes = 0;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the flag as a Boolean, and false is delivered this way too.
     */
    protected void notifyResult(boolean success) {
        if (listener != null) {
            listener.onSuccess(success);
        }
    }


    protected void publishProgress(Integer... progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * params[0] is the URL and params[1] the target file path.
     */
    public void startDownload(String... params) {
        this.params = params;

        new Thread(this).start();
    }

    // Downloads params[0] into the file params[1]; succeeds only if the whole content length was received
    protected boolean download() {
        try {
            URL url = new URL(params[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // This is -1 when the server sends no length, and the final check then reports
                // failure.
                totalBytes = urlConnection.getContentLength();
                InputStream input = urlConnection.getInputStream();
                FileOutputStream output = new FileOutputStream(params[1]);
                Log.i("DownloadLog", "AsyncDownloadFileLoad   doInBackground   URL params[0]:" + params[0] + "  file params[1]:" + params[1]);
                byte data[] = new byte[4096];
                while ((chunkSize = input.read(data)) != -1) {
                    downloadedBytes += chunkSize;
                    // Posted before the write, and each report reads the counters when it runs, so
                    // it can show a later count than this chunk.
                    handler.post(new ProgressReporter(DownloadTask.this));
                    output.write(data, 0, chunkSize);
                }
                input.close();
                output.close();
            } else {
                // Any status other than 200 goes to the catch block and so to onFailure.
                throw new RuntimeException(code + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // onFailure is called directly on the download thread, not through the Handler, and a
            // false result is still posted afterwards.
            if (listener != null)
                listener.onFailure();
        }

        // Success needs a target path and exactly the announced length. For example, 10000
        // announced and 10000 read gives true, while an announced length of 0 or -1 gives false.
        boolean success = true;
        if (params[1] == null) {
            success = false;
        } else if (totalBytes == 0 || totalBytes != downloadedBytes) {
            success = false;
        }
        return success;
    }

    @Override
    public void run() {
        boolean success = download();
        handler.post(new ResultReporter(DownloadTask.this, success));
    }

    public interface DownloadListener {
        void onSuccess(Object result);

        void onFailure();

        void onProgress(Integer... progresses);


    }
}
