/*
 * Tests GifDataWrapper against the local material server from StoreTesting. The group list loads
 * over HTTP, and a fresh cached answer is used when nothing answers. A failed or malformed fetch
 * marks the cache expired, and an expired list is requested with type 1. The server's base reaches
 * the store through the material.server system property.
 */
package app.gif.store;

import static org.junit.Assert.assertEquals;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.storage.StoreTesting;


import org.cynefen.lib.filter.gpu.gifsticker.PlusGifGroup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class GifDataWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clearing the property after each test keeps a later test from reaching a server it did
        // not start.
        System.clearProperty("material.server");
    }

    @Test
    public void gifGroupsComeFromTheServer() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            // load blocks until the completion runnable runs, for up to 20 s, so the groups read
            // next are already set.
            StoreTesting.load(done -> GifDataWrapper.getInstance().fetchWithCallback(context, done));
            PlusGifGroup fun = GifDataWrapper.getInstance().getGroups().get(0);
            assertEquals("Fun", fun.getName());
            assertEquals(2, fun.getConf().size());
            // Zip URLs are built from the base the property pointed to, so the expected URL is
            // formed the same way.
            assertEquals(server.getBase() + "/gif/Fun/hello.zip", fun.getConf().get(0).getZipUrl());
        } finally {
            StoreTesting.stop(server);
        }
    }

    @Test
    public void serverDownUsesAFreshCacheAndAFailedFetchExpiresAtOnce() throws Exception {
        StoreTesting.serverDown();
        // The answer is cached as fresh for a day, so loading it should not need the server.
        StoreTesting.cacheAnswer(context, GifDataWrapper.KEY_GIF_JSON, GifDataWrapper.KEY_GIF_EXPIRES,
                "[{\"id\":\"1\",\"name\":\"Cached\",\"conf\":[]}]");
        StoreTesting.load(done -> GifDataWrapper.getInstance().fetchWithCallback(context, done));
        assertEquals("Cached", GifDataWrapper.getInstance().getGroups().get(0).getName());

        // With the expiry reset to 0 and the server still down, a plain fetch must leave the key
        // expired.
        StoreTesting.assertFailedFetchExpires(context, GifDataWrapper.KEY_GIF_EXPIRES, () -> GifDataWrapper.getInstance().fetch(context));
    }

    @Test
    public void aMalformedListLeavesNoGroupsAndExpiresTheCache() {
        StoreTesting.assertMalformedListExpires(context, GifDataWrapper.KEY_GIF_EXPIRES,
                json -> GifDataWrapper.getInstance().parseJson(json, context));
        // After the malformed answer the store holds no groups.
        assertTrue(GifDataWrapper.getInstance().getGroups().isEmpty());
    }

    /** As the splash starts it, from a stored expiry that has passed: the list is asked for with type 1. */
    @Test
    @Config(instrumentedPackages = "cache.core", shadows = StoreTesting.Requests.class)
    public void anExpiredGifListIsAskedForWithType1() {
        // The instrumentedPackages setting lets Robolectric shadow ConfigCache, a class outside
        // the Android framework, so requests are recorded instead of sent; exactly one, of type 1,
        // is expected.
        assertEquals(singletonList(1), StoreTesting.typesAfterExpiry(context, GifDataWrapper.KEY_GIF_EXPIRES, () -> GifDataWrapper.getInstance().fetch(context)));
    }
}
