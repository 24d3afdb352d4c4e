/*
 * Checks that GifStickerManager fetches its gif groups from a material server serving
 * stubs/server/material and delivers them to the listener. The server takes a free port, and the
 * material.server property carries its address to the code. The test polls up to 1000 times at 10
 * ms, idling the main looper each time, until the callback fills the result. It then expects one
 * group of two gifs, each of res type 1. The finally block stops the server and clears the
 * property, even when an assertion fails, so later tests in the same JVM do not see it.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifStickerManagerTest {

    @Test
    public void groupsFromTheMaterialServerReachTheCallback() throws Exception {
        server.MaterialServer s = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", s.getBase());
        try {
            // The anonymous listener cannot assign a local variable, so it writes into this
            // one-element array instead.
            final Object[] result = new Object[1];
            GifStickerManager.getInstance(RuntimeEnvironment.getApplication()).loadGifGroups(new GifStickerManager.GifStickerListener() {
                public void onGroupsLoaded(List<PlusGifGroup> groups) {
                    result[0] = groups;
                }
            });
            // Idling runs callbacks posted to the main looper. The loop gives up after about ten
            // seconds and leaves result null, which assertNotNull then reports.
            for (int i = 0; i < 1000 && result[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<PlusGifGroup> groups = (List<PlusGifGroup>) result[0];
            assertNotNull(groups);
            assertEquals(1, groups.size());
            assertEquals(2, groups.get(0).getConf().size());
            for (PlusGifRes gif : groups.get(0).getConf()) {
                assertEquals(1, gif.getResType());
            }
        } finally {
            s.stop();
            System.clearProperty("material.server");
        }
    }
}
