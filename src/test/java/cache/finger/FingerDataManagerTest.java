package cache.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.storage.StoreTesting;

import cache.core.ConfigCache;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class FingerDataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("material.server");
    }

    private void load() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        FingerDataManager.getInstance().loadFingersThen(context, new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void fingerListComesFromTheServerAndAnEffectDownloadsAndUnpacks() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            load();
            StoreTesting.waitFor(() -> FingerDataManager.getInstance().liveData.getValue() != null);
            MagicRes heart = ((List<MagicRes>) FingerDataManager.getInstance().liveData.getValue()).get(0);
            assertEquals("heart", heart.getMagicName());
            assertEquals(0, heart.resType);

            FingerFileCache store = new FingerFileCache(context);
            StoreTesting.Done done = new StoreTesting.Done();
            store.downloadMaterial(heart, done, context);
            StoreTesting.waitFor(() -> done.complete);
            assertTrue(store.isExtracted(heart));
            assertTrue(new File(store.getMaterialDir(heart), "config.json").isFile());
        } finally {
            StoreTesting.stop(server);
        }
    }

    @Test
    public void serverDownUsesAFreshCacheAndAFailedFetchExpiresAtOnce() throws Exception {
        StoreTesting.serverDown();
        StoreTesting.cacheAnswer(context, "key_finger_json", "key_finger_expires",
                "[{\"name\":\"finger\",\"conf\":[{\"material\":{\"name\":\"cached\",\"icon\":\"\",\"data_zip\":\"\"}}]}]");
        load();
        assertEquals("cached", FingerDataManager.getInstance().getMaterials().get(0).getMagicName());

        final ConfigCache cache = new ConfigCache(context);
        cache.setExpiry(context, "key_finger_expires", 0L);
        FingerDataManager.getInstance().loadFingers(context);
        Thread.sleep(500);
        StoreTesting.waitFor(() -> cache.isExpired(context, "key_finger_expires"));
    }
}
