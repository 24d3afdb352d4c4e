package app.storage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.imageloader.ImageLoadListener;

import cache.core.ConfigCache;
import cache.core.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import server.MaterialServer;

/** The material server stand-in for the store tests, and waiting for the stores' threads. */
public final class StoreTesting {

    private StoreTesting() {
    }

    /** Starts the stand-in on a free loopback port and points the stores at it. */
    public static MaterialServer start() throws IOException {
        // Port 0 lets the system pick a free port. getBase then names the port actually chosen.
        MaterialServer server = new MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", server.getBase());
        return server;
    }

    public static void stop(MaterialServer server) {
        server.stop();
        // The property is cleared after stop so that no later store is pointed at the closed port.
        System.clearProperty("material.server");
    }

    /** Points the stores at a loopback port where nothing answers. */
    public static void serverDown() throws IOException {
        MaterialServer server = new MaterialServer(0, new File("stubs/server/material"));
        // The server is stopped at once, so its base names a loopback port where nothing listens
        // and every request fails.
        server.stop();
        System.setProperty("material.server", server.getBase());
    }

    /** Starts a store's load with a completion runnable and waits (at most 20 s) until it has run. */
    public static void load(Consumer<Runnable> load) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        load.accept(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // A load whose callback never runs fails here after 20 s instead of hanging the run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** From an expired key, the store's fetch (with the server down) fails and leaves the key expired. */
    public static void assertFailedFetchExpires(final Context context, final String expiresKey, Runnable fetch) throws Exception {
        final ConfigCache cache = new ConfigCache(context);
        // An expiry of 0 makes the key expired before the fetch, so the fetch must go to the
        // network.
        cache.setExpiry(context, expiresKey, 0L);
        fetch.run();
        // The key is already expired before the fetch, so without this pause waitFor would pass
        // before the failure has landed.
        Thread.sleep(500);
        waitFor(() -> cache.isExpired(context, expiresKey));
    }

    /** A malformed answer, once parsed, leaves the key expired, so that the next start asks again. */
    public static void assertMalformedListExpires(Context context, String expiresKey, Consumer<String> parse) {
        ConfigCache cache = new ConfigCache(context);
        // 86400000 ms is one day, so the key starts fresh and only the parse can expire it.
        cache.setExpiry(context, expiresKey, 86400000L);
        // The data after the five-character prefix is not Base64 of a list, so parsing must fail.
        parse.accept("{\"status\":1,\"data\":\"stand[not a list\"}");
        assertTrue(cache.isExpired(context, expiresKey));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give the 10 s limit.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs what the final round posted before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** Stores a store answer (five characters, then the Base64 of the list) under the key, fresh for a day. */
    public static void cacheAnswer(Context context, String key, String expiresKey, String list) throws IOException {
        ConfigCache cache = new ConfigCache(context);
        // For example, the list "[]" is stored as the prefix followed by "W10=".
        String data = "stand" + Base64.getEncoder().encodeToString(list.getBytes(StandardCharsets.UTF_8));
        // The answer is written under config/ in the cache folder, named by the md5 of the key.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "config/" + FileCache.md5(key)))) {
            out.write(("{\"status\":1,\"data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The expiry is set after the answer file is written, so a fresh key always has an answer
        // behind it.
        cache.setExpiry(context, expiresKey, 86400000L);
    }

    /** The request types a fetch from a passed expiry asks with (ConfigCache instrumented, its requests recorded, not sent). */
    public static List<Integer> typesAfterExpiry(Context context, String expiresKey, Runnable fetch) {
        // The recorded list is static and shared by all tests, so it is emptied first.
        Requests.types.clear();
        new ConfigCache(context).setExpiry(context, expiresKey, 0L);
        fetch.run();
        // The live list is returned, so a later call clears it as well.
        return Requests.types;
    }

    /** Records the type of each request a store enqueues, instead of sending it. */
    @Implements(ConfigCache.class)
    public static class Requests {
        /**
         * The list is static so that the test can read it without a shadow instance.
         */
        static final List<Integer> types = new ArrayList<>();

        @Implementation
        protected void enqueue(Call call, String url, int type, String key) {
            // The call is never sent. Only its type is kept.
            types.add(type);
        }
    }

    /** A download listener that remembers how the load ended. */
    public static class Done extends ImageLoadListener {
        /**
         * These flags are volatile because the download may report from another thread than the
         * one running waitFor.
         */
        public volatile boolean complete;
        public volatile boolean error;

        @Override
        public void onComplete() {
            complete = true;
        }

        @Override
        public void onError() {
            error = true;
        }

        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onStart() {
        }
    }
}
