/*
 * Serves an 8x8 PNG from a loopback HTTP server that counts its requests, then stores a preference
 * that maps the image URL's cache key to a file path that is never created. It asks the loader
 * singleton for that URL and keeps running the main looper until the listener reports. The
 * listener must receive a Bitmap, and the server must have been asked exactly once.
 */
package com.cynefen.slideshow.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.galmerix.lib.util.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

    /** A picture whose cached file was removed from storage is fetched again and handed on. */
    @Test
    public void aPictureWhoseCachedFileIsGoneIsDownloadedAgain() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back when the URL is built; a
        // backlog of 0 means the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A one-element array lets the handler lambda count requests, since a captured local must
        // be effectively final.
        final int[] asked = new int[1];
        http.createContext("/", exchange -> {
            asked[0]++;
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        http.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/cat.png";
            // The key is cachePrefix plus the URL, stored under the logTag preference name; the
            // value points at "removed" in the cache directory, a path this code never writes.
            PreferencesUtil.put(app, AsyncImageLoader.logTag, AsyncImageLoader.cachePrefix + url,
                    new File(app.getCacheDir(), "removed").getPath());
            // Holds the outcome: the exception on error, the bitmap on success, or the string
            // "null" when success brings no bitmap, so a null here still means no callback yet.
            final Object[] heard = new Object[1];
            AsyncImageLoader.getInstance().loadBitmap(app, url, new AsyncImageLoader.LoadListener() {
                public void onError(Exception exception) { heard[0] = exception; }
                public void onSuccess(Bitmap bitmap) { heard[0] = bitmap == null ? "null" : bitmap; }
            });
            // Polls up to 100 rounds of 20 ms, about two seconds; each round idles the main looper
            // so callbacks posted there can run.
            for (int i = 0; i < 100 && heard[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(String.valueOf(heard[0]), heard[0] instanceof Bitmap);
            assertEquals(1, asked[0]);
        } finally {
            http.stop(0);
        }
    }
}
