/*
 * Tests FingerDataManager and FingerFileCache as the other store tests do. The finger list loads
 * from the local material server into liveData, and one material downloads and unpacks. A fresh
 * cached answer is used when nothing answers, and failed or malformed fetches leave the expiry
 * passed. The keys are written here as string literals, so they must match what the manager reads.
 */
package cache.finger;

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
public class FingerDataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the base that the server tests set, so one test's server address is not seen by
        // the next.
        System.clearProperty("material.server");
    }

    @Test
    public void fingerListComesFromTheServerAndAnEffectDownloadsAndUnpacks() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            // loadFingersThen takes the completion runnable; loadFingers, used further down, takes
            // none.
            StoreTesting.load(done -> FingerDataManager.getInstance().loadFingersThen(context, done));
            // liveData is read directly and polled, with the main looper run between checks, until
            // it holds a value.
            StoreTesting.waitFor(() -> FingerDataManager.getInstance().liveData.getValue() != null);
            MagicRes heart = ((List<MagicRes>) FingerDataManager.getInstance().liveData.getValue()).get(0);
            assertEquals("heart", heart.getMagicName());
            // The test expects the heart material to have resType 0.
            assertEquals(0, heart.resType);

            FingerFileCache store = new FingerFileCache(context);
            StoreTesting.Done done = new StoreTesting.Done();
            // downloadMaterial reports through Done; the wait below ends once onComplete has set
            // complete.
            store.downloadMaterial(heart, done, context);
            StoreTesting.waitFor(() -> done.complete);
            assertTrue(store.isExtracted(heart));
            // The unpacked material's folder, from getMaterialDir, must hold config.json.
            assertTrue(new File(store.getMaterialDir(heart), "config.json").isFile());
        } finally {
            StoreTesting.stop(server);
        }
    }

    @Test
    public void serverDownUsesAFreshCacheAndAFailedFetchExpiresAtOnce() throws Exception {
        StoreTesting.serverDown();
        // The answer goes under key_finger_json, with a fresh expiry under key_finger_expires.
        StoreTesting.cacheAnswer(context, "key_finger_json", "key_finger_expires",
                "[{\"name\":\"finger\",\"conf\":[{\"material\":{\"name\":\"cached\",\"icon\":\"\",\"data_zip\":\"\"}}]}]");
        StoreTesting.load(done -> FingerDataManager.getInstance().loadFingersThen(context, done));
        // With nothing answering, the first material comes from the cached list.
        assertEquals("cached", FingerDataManager.getInstance().getMaterials().get(0).getMagicName());

        // A fetch from an expiry of 0 with the server down must leave key_finger_expires expired.
        StoreTesting.assertFailedFetchExpires(context, "key_finger_expires", () -> FingerDataManager.getInstance().loadFingers(context));
    }

    @Test
    public void aMalformedListLeavesNoFingersAndExpiresTheCache() {
        StoreTesting.assertMalformedListExpires(context, "key_finger_expires",
                json -> FingerDataManager.getInstance().parseMaterials(json, context));
        // After the malformed answer, getMaterials is empty.
        assertTrue(FingerDataManager.getInstance().getMaterials().isEmpty());
    }

    /** As the splash starts it, from a stored expiry that has passed: the list is asked for with type 1. */
    @Test
    @Config(instrumentedPackages = "cache.core", shadows = StoreTesting.Requests.class)
    public void anExpiredFingerListIsAskedForWithType1() {
        // Exactly one request, of type 1, is recorded by the shadowed ConfigCache.
        assertEquals(singletonList(1), StoreTesting.typesAfterExpiry(context, "key_finger_expires", () -> FingerDataManager.getInstance().loadFingers(context)));
    }
}
