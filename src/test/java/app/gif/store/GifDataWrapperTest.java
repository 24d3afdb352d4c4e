package app.gif.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.storage.StoreTesting;

import cache.core.ConfigCache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cynefen.lib.filter.gpu.gifsticker.PlusGifGroup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class GifDataWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("material.server");
    }

    private void fetch() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        GifDataWrapper.getInstance().fetchWithCallback(context, new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void gifGroupsComeFromTheServer() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            fetch();
            PlusGifGroup fun = GifDataWrapper.getInstance().getGroups().get(0);
            assertEquals("Fun", fun.getName());
            assertEquals(2, fun.getConf().size());
            assertEquals(server.getBase() + "/gif/Fun/hello.zip", fun.getConf().get(0).getZipUrl());
        } finally {
            StoreTesting.stop(server);
        }
    }

    @Test
    public void serverDownUsesAFreshCacheAndAFailedFetchExpiresAtOnce() throws Exception {
        StoreTesting.serverDown();
        StoreTesting.cacheAnswer(context, GifDataWrapper.KEY_GIF_JSON, GifDataWrapper.KEY_GIF_EXPIRES,
                "[{\"id\":\"1\",\"name\":\"Cached\",\"conf\":[]}]");
        fetch();
        assertEquals("Cached", GifDataWrapper.getInstance().getGroups().get(0).getName());

        final ConfigCache cache = new ConfigCache(context);
        cache.setExpiry(context, GifDataWrapper.KEY_GIF_EXPIRES, 0L);
        GifDataWrapper.getInstance().fetch(context);
        Thread.sleep(500);
        StoreTesting.waitFor(() -> cache.isExpired(context, GifDataWrapper.KEY_GIF_EXPIRES));
    }
}
