package cache.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aKeyIsExpiredUntilSetThenUntilItsTimePasses() {
        ConfigCache cache = new ConfigCache(context);
        assertTrue(cache.isExpired(context, "key_a_expires"));
        cache.setExpiry(context, "key_a_expires", 60000L);
        assertFalse(cache.isExpired(context, "key_a_expires"));
        assertTrue(cache.isExpired(context, "key_b_expires"));
        cache.setExpiry(context, "key_a_expires", 0L);
        assertTrue(cache.isExpired(context, "key_a_expires"));
    }

    @Test
    public void eachKeyKeepsItsOwnAnswerAcrossInstances() {
        ConfigCache cache = new ConfigCache(context);
        assertNull(cache.getString("key_a_json"));
        cache.saveResponse("key_a_json", "{\"a\":\"é\"}");
        cache.saveResponse("key_b_json", "[]");
        assertEquals("{\"a\":\"é\"}", new ConfigCache(context).getString("key_a_json"));
        assertEquals("[]", new ConfigCache(context).getString("key_b_json"));
    }
}
