package org.galmerix.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.dorvatro.beauty.videoeditor.activity.BaseActivity;
import com.videoeditor.slideshow.music.beat.star.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibDialogsTest {

    @Test
    public void progressDialogShowsItsMessageAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomProgressDialog dialog = BaseActivity.createProgressDialog(activity, "Saving", false, null);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.onWindowFocusChanged(true);
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        CustomProgressDialog bare = BaseActivity.createProgressDialog(activity, "", true, null);
        assertEquals(View.GONE, bare.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void processingDialogShowsUnderItsTagAndTheTemplateDismissesIt() {
        BMFragmentActivityTemplate activity = Robolectric.buildActivity(BMFragmentActivityTemplate.class).setup().get();
        activity.dismissProcessDialog();   // nothing shown: nothing happens
        ProcessingDialogFragment dialog = ProcessingDialogFragment.newInstance("Processing");
        dialog.setDialogMode(1);
        dialog.show(activity.getSupportFragmentManager(), "process");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        activity.dismissProcessDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("process"));
    }
}
