package app.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Network helpers of the stores: the connectivity check and plain GET requests whose answer is
 * handed to a callback on OkHttp's thread.
 */
public class OkHttpUtils {

    /**
     * One shared client is used, so all requests share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * When there is no connection a toast says so.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            return true;
        }
        // The toast is posted to the main looper because this may be called from any thread.
        new Handler(Looper.getMainLooper()).post(new NoNetworkToast(context));
        return false;
    }

    /**
     * The stores' and Giphy's addresses: when the system property "material.server" is set (e.g.
     * http://127.0.0.1:8080), it takes the place of the url's scheme and host; else the url as it is.
     */
    public static String server(String url) {
        String base = System.getProperty("material.server");
        return base == null ? url : base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public static void request(String url, final ResponseCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        // Both callbacks run on OkHttp's thread, so the UI must be updated by posting.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    callback.onFailure(request, new IOException("HTTP " + response.code()));
                    // This body is never read, so the response is closed here to free the
                    // connection.
                    response.close();
                    return;
                }
                // string() reads the whole body into memory and closes it.
                callback.onResponse(response.body().string());
            }
        });
    }

    public interface ResponseCallback {

        void onResponse(String response);

        void onFailure(Request request, Exception e);
    }

    public interface ProgressListener {

        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Response body that reports how much of it has been read.
     */
    public static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;

        final ProgressListener progressListener;

        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is wrapped once and cached, so every reader shares one counting source.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ProgressSource(this, responseBody.source()));
            }
            return bufferedSource;
        }
    }
}
