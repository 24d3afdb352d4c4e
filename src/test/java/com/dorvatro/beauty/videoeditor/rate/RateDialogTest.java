/*
 * Tests RateDialog as the settings screen opens it, with a fresh SettingActivity built for each
 * test in a field initializer. open() clicks the rate entry and takes the dialog Robolectric
 * recorded last. The tests check which stars light up, which intent the rate/feedback button
 * sends, the closing behaviour, and the show counter kept in the rate_times preferences.
 * RateHelper.shouldShowRate is read before and after an answer to see the prompt switch off. Star
 * state is judged by the drawable resource each star's background was created from.
 */
package com.dorvatro.beauty.videoeditor.rate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.SettingActivity;
import com.videoeditor.slideshow.music.beat.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rate dialog as settings opens it: stars, the rate/feedback button, close, the "done" marker. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * Index i - 1 holds the view id of star i.
     */
    private static final int[] STARS = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    private RateDialog open() {
        settings.findViewById(R.id.setting_rate).performClick();
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    private int background(RateDialog dialog, int id) {
        // Robolectric's shadow reports which drawable resource id the background was inflated
        // from, which is how checked and unchecked stars are told apart.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void starsLightUpToTheTappedOneAndChooseRateOrFeedback() {
        // Each pass opens a new dialog from the same settings screen, so the preferences are reset
        // at the end of the pass.
        for (int star = 1; star <= 5; star++) {
            RateDialog dialog = open();
            // After 600 ms the hint hand must be showing, and 500 ms after a star tap it must be
            // hidden.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(dialog.findViewById(R.id.rate_hand).isShown());
            dialog.findViewById(STARS[star - 1]).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            assertFalse(dialog.findViewById(R.id.rate_hand).isShown());
            for (int i = 1; i <= 5; i++) {
                // For example, with star 3 tapped, stars 1 to 3 use the checked drawable and stars
                // 4 and 5 use the unchecked one.
                assertEquals(i <= star ? R.drawable.rate_dialog_star_checked : R.drawable.rate_dialog_star_unchecked,
                        background(dialog, STARS[i - 1]));
            }
            TextView button = dialog.findViewById(R.id.rate_btn);
            assertTrue(button.isShown());
            // Only five stars give the rate_us label; one to four stars give the feedback label.
            assertEquals(app.getString(star == 5 ? R.string.rate_us : R.string.feed_us), button.getText().toString());
            assertTrue(RateHelper.shouldShowRate(app, null));
            button.performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            if (star == 5) {
                assertEquals(Intent.ACTION_VIEW, sent.getAction());
                assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), sent.getData());
            } else {
                assertEquals(Intent.ACTION_SENDTO, sent.getAction());
                assertEquals("mailto", sent.getData().getScheme());
            }
            assertFalse(dialog.isShowing());
            // the button's answer, either way, stops the prompt for good
            assertFalse(RateHelper.shouldShowRate(app, null));
            // Clearing video_plus_share undoes the answer, so the next star count starts with the
            // prompt enabled again.
            app.getSharedPreferences("video_plus_share", 0).edit().clear().commit();
        }
    }

    @Test
    public void withoutAMarketAppRateOpensTheStorePage() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        RateDialog dialog = open();
        dialog.findViewById(R.id.iv_star_5).performClick();
        dialog.findViewById(R.id.rate_btn).performClick();
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeDismissesAndTheDialogCountsItsShows() {
        RateDialog dialog = open();
        dialog.findViewById(R.id.iv_rate_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing dismisses the dialog without an answer, so the prompt stays enabled.
        assertTrue(RateHelper.shouldShowRate(app, null));
        open();
        // Two opens leave the count at 2 in the rate_times preference file, under a key of the
        // same name.
        assertEquals(2, app.getSharedPreferences("rate_times", 0).getInt("rate_times", 0));
    }
}
