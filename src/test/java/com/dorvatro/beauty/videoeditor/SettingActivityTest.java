/*
 * Opens SettingActivity once and clicks each entry in turn. After each click it checks the intent
 * that was started, the dialog now showing, or that the activity is finishing.
 * getNextStartedActivity removes each intent it returns, so every check sees only the start caused
 * by the click just before it.
 */
package com.dorvatro.beauty.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dorvatro.beauty.videoeditor.activity.MyVideoActivity;
import com.dorvatro.beauty.videoeditor.rate.RateDialog;
import com.videoeditor.slideshow.music.beat.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: each entry opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachEntryOpensWhatItNames() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.setting_my_video).performClick();
        // The my-video entry starts MyVideoActivity, matched by component class name.
        assertEquals(MyVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.setting_rate).performClick();
        // The rate entry opens a RateDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.setting_feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // SENDTO on a bare mailto Uri, with the address in EXTRA_EMAIL, limits the choice to mail
        // apps.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        settings.findViewById(R.id.setting_help).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        // The help entry starts a VIEW intent on a fixed document link.
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing"), help.getData());

        // Back is clicked last because it finishes the activity.
        settings.findViewById(R.id.setting_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
