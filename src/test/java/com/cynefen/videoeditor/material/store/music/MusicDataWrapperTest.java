/*
 * Exercises MusicDataWrapper's music catalogue against StoreTesting's local material server and
 * its cache helpers. A fetch fills the groups and the recommended list and marks the cache fresh,
 * and a song then downloads through MusicStore. When the server is down the cached answer is used,
 * and parseJson orders the recommended songs. The wrapper is a singleton, so each test loads it
 * before reading. tearDown clears the material.server property so that one test's server address
 * does not carry into the next.
 */
package com.cynefen.videoeditor.material.store.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.storage.StoreTesting;

import cache.core.ConfigCache;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class MusicDataWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("material.server");
    }

    @Test
    public void musicListComesFromTheServerAndASongDownloadsIntoTheSongFolder() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            // The groups are read straight after load, which is given the fetch together with its
            // completion callback.
            StoreTesting.load(done -> MusicDataWrapper.getInstance().fetchMusic(context, done));
            MusicGroup group = MusicDataWrapper.getInstance().getGroups().get(0);
            assertEquals("Calm", group.getName());
            final MusicEntity song = group.getMusicList().get(0);
            assertEquals("Silence", song.getName());
            // The first song of the first group is also first in the recommended list.
            assertEquals(song, MusicDataWrapper.getInstance().getMusicList().get(0));
            // A successful fetch leaves the expiry key unexpired.
            assertFalse(new ConfigCache(context).isExpired(context, "key_music_expires"));

            final MusicStore store = new MusicStore(context);
            final StoreTesting.Done done = new StoreTesting.Done();
            store.download(song, done, context);
            StoreTesting.waitFor(() -> done.complete);
            assertTrue(store.hasLocalFile(song));
            // The downloaded file must be the same size as the server's stub file.
            assertEquals(new File("stubs/server/material/music/Calm/Silence.mp3").length(),
                    new File(store.getMusicPath(song)).length());
        } finally {
            StoreTesting.stop(server);
        }
    }

    @Test
    public void serverDownUsesAFreshCacheAndAFailedFetchExpiresAtOnce() throws Exception {
        StoreTesting.serverDown();
        // Seeds the cache under the JSON and expiry keys with one group holding one song whose
        // time is the string 3000.
        StoreTesting.cacheAnswer(context, "key_music_json", "key_music_expires",
                "[{\"name\":\"Cached\",\"icon\":\"\",\"conf\":[{\"rec_num\":\"1\",\"is_rec\":\"1\",\"is_lock\":\"0\","
                        + "\"material\":{\"id\":7,\"name\":\"Old\",\"album\":\"\",\"time\":\"3000\",\"data_url\":\"http://x/Old.mp3\"}}]}]");
        StoreTesting.load(done -> MusicDataWrapper.getInstance().fetchMusic(context, done));
        assertEquals("Cached", MusicDataWrapper.getInstance().getGroups().get(0).getName());
        // The cached time 3000 is read back as 3, a millisecond value divided by 1000.
        assertEquals(3, MusicDataWrapper.getInstance().getMusicList().get(0).getTime());

        // Here the fetch is called through the overload that takes only the context, with no
        // callback.
        StoreTesting.assertFailedFetchExpires(context, "key_music_expires", () -> MusicDataWrapper.getInstance().fetchMusic(context));
    }

    @Test
    public void recommendedSongsAreOrderedByRecNumAndAMalformedListExpiresTheCache() {
        MusicDataWrapper wrapper = MusicDataWrapper.getInstance();
        String list = "[{\"name\":\"G\",\"icon\":\"\",\"conf\":["
                + "{\"rec_num\":\"5\",\"is_rec\":\"1\",\"material\":{\"id\":1,\"name\":\"A\",\"time\":\"1000\"}},"
                + "{\"rec_num\":\"1\",\"is_rec\":\"0\",\"material\":{\"id\":2,\"name\":\"B\",\"time\":\"1000\"}},"
                + "{\"rec_num\":\"2\",\"is_rec\":\"1\",\"material\":{\"id\":3,\"name\":\"C\",\"time\":\"1000\"}}]}]";
        // The list is Base64-encoded and placed after a fixed prefix in the data field, next to
        // status 1.
        wrapper.parseJson("{\"status\":1,\"data\":\"stand"
                + java.util.Base64.getEncoder().encodeToString(list.getBytes()) + "\"}", context);
        // All three entries stay in the group, whether recommended or not.
        assertEquals(3, wrapper.getGroups().get(0).getMusicList().size());
        assertEquals(2, wrapper.getMusicList().size());
        // Only entries with is_rec 1 enter the recommended list, in ascending rec_num order: C (2)
        // comes before A (5), and B is left out because its is_rec is 0.
        assertEquals("C", wrapper.getMusicList().get(0).getName());
        assertEquals("A", wrapper.getMusicList().get(1).getName());

        StoreTesting.assertMalformedListExpires(context, "key_music_expires", json -> wrapper.parseJson(json, context));
    }
}
