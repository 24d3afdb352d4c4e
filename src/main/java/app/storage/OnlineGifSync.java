package app.storage;

import android.content.Context;

import com.cynefen.slideshow.database.GifLibrary;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;

import org.galmerix.lib.util.PreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the online sticker list into the GIF database, on the caller's thread.
 */
public class OnlineGifSync {

    public static void sync(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Response response = null;
        try {
            // execute() blocks, so sync must not run on the main thread.
            response = client.newCall(new Request.Builder().url(OkHttpUtils.server(GifLibrary.ONLINE_URL)).build()).execute();
            if (!response.isSuccessful()) {
                return;
            }
            GifLibrary.parseResponse(context, response.body().string());
            // ExpiryUtils reads this time: the next sync waits a day
            PreferencesUtil.put(context, "last_load_online_gif_time", "new_time", String.valueOf(System.currentTimeMillis()));
            context.getContentResolver().notifyChange(GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI, null);
        } catch (IOException | RuntimeException e) {
            // no network, or an answer that is not the sticker list
            e.printStackTrace();
        } finally {
            // Closing here frees the connection on every path, including the unsuccessful return.
            if (response != null) {
                response.close();
            }
        }
    }
}
