/*
 * Exercises RateHelper's static counters stored in the video_plus_share preferences. Test states
 * are set up by writing raw string values with PreferencesUtil. The tests cover the enter count,
 * shouldShowRate against an optional RateConfig parsed from JSON with Gson, the daily and total
 * show counts with their 24-hour window, and the show interval. Each test starts from the
 * application's preferences as Robolectric provides them for that test.
 */
package com.dorvatro.beauty.videoeditor.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.galmerix.lib.util.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The counts RateHelper keeps in video_plus_share and the thresholds it decides by. */
@RunWith(RobolectricTestRunner.class)
public class RateHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A config as the rate_json preference holds it. */
    private static RateConfig config(String json) {
        return new Gson().fromJson(json, RateConfig.class);
    }

    private void store(String key, String value) {
        PreferencesUtil.put(app, "video_plus_share", key, value);
    }

    @Test
    public void aUserCountsAsEnteredFromTheSecondVisit() {
        // The first mark is not enough to count as entered; the second is. After a third mark the
        // stored value is the string "1" and getEnterCount reads 1, so the count does not simply
        // keep rising.
        assertFalse(RateHelper.hasUserEntered(app));
        RateHelper.markUserEnter(app);
        assertFalse(RateHelper.hasUserEntered(app));
        RateHelper.markUserEnter(app);
        assertTrue(RateHelper.hasUserEntered(app));
        RateHelper.markUserEnter(app);
        assertEquals("1", PreferencesUtil.get(app, "video_plus_share", "vpsv_user_enter_cnt"));
        assertEquals(1, RateHelper.getEnterCount(app));
    }

    @Test
    public void thePromptFollowsTheLimitAndStopsOnceAnswered() {
        assertTrue(RateHelper.shouldShowRate(app, null));
        // A null config allows the prompt; rateLimit 0 blocks it and rateLimit 100 allows it.
        assertFalse(RateHelper.shouldShowRate(app, config("{\"rateLimit\":0}")));
        assertTrue(RateHelper.shouldShowRate(app, config("{\"rateLimit\":100}")));
        store("video_plus_share_into_num", "7");
        assertTrue(RateHelper.shouldShowRate(app, null));
        // A stored count of 7, or a value that is not a number, still lets the prompt show with no
        // config.
        store("video_plus_share_into_num", "not a number");
        assertTrue(RateHelper.shouldShowRate(app, null));
        store("video_plus_share_into_num", "100");
        // A stored count of 100 with rateLimit 100 stops the prompt, so reaching the limit is
        // enough.
        assertFalse(RateHelper.shouldShowRate(app, config("{\"rateLimit\":100}")));
        assertTrue(RateHelper.isRateMode1(app, null));
        assertTrue(RateHelper.isRateMode2(app, config("{\"rateCount\":2}")));
    }

    @Test
    public void showsAreCountedPerRolling24HoursAndInTotal() {
        assertEquals(0, RateHelper.getTodayShow(app));
        RateHelper.incrementTodayShow(app);
        RateHelper.incrementTodayShow(app);
        RateHelper.incrementTotalShow(app);
        assertEquals(2, RateHelper.getTodayShow(app));
        assertEquals(1, RateHelper.getTotalShow(app));
        // A last show 23 hours ago keeps today's count at 2, while 25 hours ago resets it to 0. A
        // new increment then starts at 1 and leaves the total at 1.
        store("vpsv_last_show_time", "" + (System.currentTimeMillis() - 23 * 3600 * 1000L));
        assertEquals(2, RateHelper.getTodayShow(app));
        store("vpsv_last_show_time", "" + (System.currentTimeMillis() - 25 * 3600 * 1000L));
        assertEquals(0, RateHelper.getTodayShow(app));
        RateHelper.incrementTodayShow(app);
        assertEquals(1, RateHelper.getTodayShow(app));
        assertEquals(1, RateHelper.getTotalShow(app));
    }

    @Test
    public void theShowIntervalCountsUpResetsAndJumpsPastTheCountLimit() {
        assertEquals(0, RateHelper.getShowInterval(app));
        // setShowInterval(false) adds one each time, and true resets the interval to 0.
        RateHelper.setShowInterval(app, false);
        RateHelper.setShowInterval(app, false);
        assertEquals(2, RateHelper.getShowInterval(app));
        RateHelper.setShowInterval(app, true);
        assertEquals(0, RateHelper.getShowInterval(app));
        // With a null config, updateShowInterval moves the interval from 0 to 3; with
        // rateCountLimit 5 it moves to 6, one past that limit.
        RateHelper.updateShowInterval(app, null);
        assertEquals(3, RateHelper.getShowInterval(app));
        RateHelper.updateShowInterval(app, config("{\"rateCountLimit\":5}"));
        assertEquals(6, RateHelper.getShowInterval(app));
        // With nothing stored, the maximum shows per day reads -1.
        assertEquals(-1, RateHelper.getMaxTimesPerDay(app));
    }
}
