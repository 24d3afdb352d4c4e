package com.cynefen.slideshow.gif.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.storage.FileStreams;
import app.storage.Md5Util;
import app.storage.OkHttpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a GIF (action picsjoin.intent.action.DOWNLOAD: url, fileDir, fileName, offset) into
 * fileDir/fileName, going on from offset when part of the file is there, and tells the screens by
 * the local broadcast picsjoin.intent.action.UPDATE_PROGRESS: url, progress (percent, -1 on
 * failure), state (true once the file is complete), fileDir, fileName.
 */
public class GifDownloadService extends IntentService {
    private static final OkHttpClient client = new OkHttpClient();

    public GifDownloadService() {
        super("GifDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles one intent at a time on its worker thread, so blocking calls are
        // allowed here.
        if (intent == null) return;
        String url = intent.getStringExtra("url");
        String fileDir = intent.getStringExtra("fileDir");
        String fileName = intent.getStringExtra("fileName");
        if (TextUtils.isEmpty(fileName)) {
            // The same fallback name the receivers use.
            fileName = Md5Util.md5(url);
        }
        long offset = intent.getLongExtra("offset", 0);
        // The failure is broadcast so the screens can stop waiting even when url or fileDir is
        // missing.
        if (url == null || fileDir == null) {
            sendProgress(url, -1, false, fileDir, fileName);
            return;
        }
        File file = new File(fileDir, fileName);
        Response response = null;
        try {
            // With offset 0 the header is "bytes=0-", which asks for the whole file.
            Request request = new Request.Builder().url(url)
                    .header("Range", "bytes=" + offset + "-").build();
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // A server that ignores the range sends the whole file again.
            if (offset > 0 && response.code() != 206) {
                offset = 0;
                file.delete();
            }
            ResponseBody body = new OkHttpUtils.ProgressResponseBody(response.body(),
                    new ProgressReporter(url, offset, fileDir, fileName));
            // The expected size is the existing part plus what remains: offset 1000 and 4000 to
            // come gives 5000. An unknown length (-1) makes this check fail.
            long total = offset + body.contentLength();
            FileStreams.copyStream(body.byteStream(), file, body.contentLength());
            // The file counts as complete only when its size matches, and only then is state true.
            if (file.length() != total) throw new IOException("incomplete");
            sendProgress(url, 100, true, fileDir, fileName);
        } catch (IOException e) {
            sendProgress(url, -1, false, fileDir, fileName);
        } finally {
            if (response != null) response.close();
        }
    }

    void sendProgress(String url, int progress, boolean state, String fileDir, String fileName) {
        Intent intent = new Intent("picsjoin.intent.action.UPDATE_PROGRESS");
        intent.putExtra("url", url);
        intent.putExtra("progress", progress);
        intent.putExtra("state", state);
        intent.putExtra("fileDir", fileDir);
        intent.putExtra("fileName", fileName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Broadcasts the percent of the whole file each time it grows; the final state comes after the
     * file is written.
     */
    private class ProgressReporter implements OkHttpUtils.ProgressListener {
        final String url;
        final long offset;
        final String fileDir;
        final String fileName;
        int lastPercent = -1;

        ProgressReporter(String url, long offset, String fileDir, String fileName) {
            this.url = url;
            this.offset = offset;
            this.fileDir = fileDir;
            this.fileName = fileName;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            // Unknown lengths and the final done call are skipped. The 100 is sent only after the
            // size check.
            if (contentLength <= 0 || done) return;
            // For example, offset 1000 with 2000 of 4000 read gives 3000*100/5000 = 60.
            int percent = (int) ((offset + bytesRead) * 100 / (offset + contentLength));
            // Only a change of percent is broadcast, so there is at most one message per percent.
            if (percent != lastPercent) {
                lastPercent = percent;
                sendProgress(url, percent, false, fileDir, fileName);
            }
        }
    }
}
