/*
 * Both download methods funnel into copy, which streams the source to the destination file in 8 KB
 * chunks and reports progress after each chunk. Any IOException, including one made for a non-2xx
 * HTTP status, goes to the listener's onError instead of the caller. Work is synchronous, so each
 * call blocks until the file is written or fails.
 */
package app.video.slideshow.resource.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes a resource to a local file on the caller's thread: from a URL, or from the app's assets
 * when a Context is given. The listener hears the progress in bytes, then the end or the error.
 */
public class FileDownloader {

    /**
     * One client is shared by all instances, so connections are pooled across downloads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public void download(String url, String dest, DownloadListener listener) {
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no length, and that -1 is passed on as the
            // total.
            copy(response.body().byteStream(), response.body().contentLength(), dest, listener);
        } catch (IOException e) {
            listener.onError(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public void download(Context context, String assetPath, String dest, DownloadListener listener) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            // The asset's total is whatever available() reports for the freshly opened stream.
            copy(in, in.available(), dest, listener);
        } catch (IOException e) {
            listener.onError(e);
        }
    }

    private void copy(InputStream in, long total, String dest, DownloadListener listener) throws IOException {
        File file = new File(dest);
        // Creates missing parent folders before the file is opened for writing.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // A 20,000-byte body reports 8192, 16384 and then 20000, each against the same
                // total.
                listener.onProgress((int) done, (int) total);
            }
        } finally {
            out.close();
            in.close();
        }
        // This is reached only when copying and closing succeeded; a thrown exception skips it and
        // ends in onError.
        listener.onComplete();
    }

    public static class DownloadListener {

        public void onComplete() {
        }

        public void onProgress(int current, int total) {
        }

        public void onError(Exception e) {
        }
    }
}
