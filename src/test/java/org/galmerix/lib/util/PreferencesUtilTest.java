package org.galmerix.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.storage.ExpiryUtils;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedTimesDecideWhetherAListIsStale() {
        assertNull(PreferencesUtil.get(context, "last_load_online_gif_time", "new_time"));
        assertTrue(ExpiryUtils.isExpired(context, "last_load_online_gif_time", "new_time"));
        PreferencesUtil.put(context, "last_load_online_gif_time", "new_time", String.valueOf(System.currentTimeMillis()));
        assertFalse(ExpiryUtils.isExpired(context, "last_load_online_gif_time", "new_time"));
        PreferencesUtil.put(context, "last_load_online_gif_time", "new_time", String.valueOf(System.currentTimeMillis() - 86400000L));
        assertTrue(ExpiryUtils.isExpired(context, "last_load_online_gif_time", "new_time"));
        assertNull(PreferencesUtil.get(context, "setting", "new_time"));   // files are separate

        Map<String, String> values = new HashMap<String, String>();
        values.put("frontmirror", "open");
        values.put("watermark", "off");
        PreferencesUtil.putAll(context, "setting", values);
        assertEquals("open", PreferencesUtil.get(context, "setting", "frontmirror"));
        assertEquals("off", PreferencesUtil.get(context, "setting", "watermark"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void densityConversionsRoundToTheNearestPixel() {
        assertEquals(2, DensityUtil.dip2px(context, 1));
        assertEquals(5, DensityUtil.dip2px(context, 2.3f));
        assertEquals(1, DensityUtil.dip2px(context, 0.3f));
        assertEquals(30, DensityUtil.sp2px(context, 15));
        assertEquals(720, DensityUtil.getScreenWidth(context));
        assertEquals(1280, DensityUtil.getScreenHeight(context));
    }
}
