/*
 * Tests MagicDataWrapper and MagicStore against the local material server. The effect list loads
 * and is published through an observable state. One effect downloads and unpacks to a folder
 * holding config.json. A fresh cached answer serves when nothing answers, and failed or malformed
 * fetches leave the expiry key passed. The request made after an expired key is checked to use
 * type 1.
 */
package app.magic.store;

import static org.junit.Assert.assertEquals;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.storage.StoreTesting;

import java.io.File;
import java.util.List;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class MagicDataWrapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this, a base URL set by a test that failed before stop would carry over into the
        // next test.
        System.clearProperty("material.server");
    }

    @Test
    public void magicListComesFromTheServerAndAnEffectDownloadsAndUnpacks() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            // After the completion has run, the test still waits, idling the main looper, until
            // the observable state holds a value before reading it.
            StoreTesting.load(done -> MagicDataWrapper.getInstance().fetchWithCallback(context, done));
            StoreTesting.waitFor(() -> MagicDataWrapper.getInstance().getObservableState().getValue() != null);
            // The state's value is cast to a list of MagicRes without a check; its first entry is
            // glow, whose icon URL is built from the server base.
            MagicRes glow = ((List<MagicRes>) MagicDataWrapper.getInstance().getObservableState().getValue()).get(0);
            assertEquals("glow", glow.getMagicName());
            assertEquals(server.getBase() + "/magic/glow.png", glow.getIconPath());

            // A separate MagicStore does the download; Done records how it ended, and the wait
            // polls its complete flag.
            MagicStore store = new MagicStore(context);
            StoreTesting.Done done = new StoreTesting.Done();
            store.download(glow, done, context);
            StoreTesting.waitFor(() -> done.complete);
            // Both the extracted check and config.json inside the effect's folder must hold, so a
            // download that did not unpack fails here.
            assertTrue(store.isExtracted(glow));
            assertTrue(new File(store.getMagicPath(glow), "config.json").isFile());
        } finally {
            StoreTesting.stop(server);
        }
    }

    @Test
    public void serverDownUsesAFreshCacheAndAFailedFetchExpiresAtOnce() throws Exception {
        StoreTesting.serverDown();
        // The cached list has one group named magic holding one material named cached, with empty
        // icon and zip fields, and getMagics must expose it as its first effect.
        StoreTesting.cacheAnswer(context, MagicDataWrapper.KEY_MAGIC_JSON, MagicDataWrapper.KEY_MAGIC_EXPIRES,
                "[{\"name\":\"magic\",\"conf\":[{\"material\":{\"name\":\"cached\",\"icon\":\"\",\"data_zip\":\"\"}}]}]");
        StoreTesting.load(done -> MagicDataWrapper.getInstance().fetchWithCallback(context, done));
        assertEquals("cached", MagicDataWrapper.getInstance().getMagics().get(0).getMagicName());

        // Resets the expiry to 0 and fetches with the server still down; the key must come out
        // expired.
        StoreTesting.assertFailedFetchExpires(context, MagicDataWrapper.KEY_MAGIC_EXPIRES, () -> MagicDataWrapper.getInstance().fetch(context));
    }

    @Test
    public void aMalformedListLeavesNoMagicsAndExpiresTheCache() {
        StoreTesting.assertMalformedListExpires(context, MagicDataWrapper.KEY_MAGIC_EXPIRES,
                json -> MagicDataWrapper.getInstance().parseJson(json, context));
        // After the malformed answer, the store holds no effects.
        assertTrue(MagicDataWrapper.getInstance().getMagics().isEmpty());
    }

    /** As the splash starts it, from a stored expiry that has passed: the list is asked for with type 1. */
    @Test
    @Config(instrumentedPackages = "cache.core", shadows = StoreTesting.Requests.class)
    public void anExpiredMagicListIsAskedForWithType1() {
        // The shadowed ConfigCache records each request's type instead of sending it; one request
        // of type 1 is expected.
        assertEquals(singletonList(1), StoreTesting.typesAfterExpiry(context, MagicDataWrapper.KEY_MAGIC_EXPIRES, () -> MagicDataWrapper.getInstance().fetch(context)));
    }
}
