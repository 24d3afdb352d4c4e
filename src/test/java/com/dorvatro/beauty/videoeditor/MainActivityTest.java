/*
 * Checks the home screen's buttons and dialogs with Robolectric. start serves the stub material
 * folder on a free port, points the material.server property at it, and waits out and resets the
 * GIF database before building MainActivity. stop shuts the server and clears the property. The
 * tests click views, read the next started screen through nextStarted, and feed back permission
 * results in the same form the system's request screen uses.
 */
package com.dorvatro.beauty.videoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvatro.beauty.videoeditor.activity.SingleGalleryActivity;
import com.dorvatro.beauty.videoeditor.activity.SinglePhotoActivity;
import com.videoeditor.slideshow.music.beat.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The home screen: feature buttons through the storage permissions, settings, the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two storage permissions, in the order the activity is expected to request them.
     */
    private static final String[] STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int G = PackageManager.PERMISSION_GRANTED;
    private final Application app = RuntimeEnvironment.getApplication();
    private server.MaterialServer materials;
    private MainActivity home;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take a free port, and getBase gives the address placed in the
        // property.
        materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        // an earlier test's GIF sync may still run on GifLibrary's worker, which closes the shared database
        ((java.util.concurrent.ExecutorService) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.cynefen.slideshow.database.GifLibrary.class, "SINGLE_THREAD_POOL")).submit(() -> { }).get();
        // With sInstance cleared, the next database use builds a new helper instead of reusing the
        // one that was closed.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.cynefen.slideshow.database.GifSQLiteDBHelper.class, "sInstance", null);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        materials.stop();
        System.clearProperty("material.server");
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started. getNextStartedActivity also removes the intent,
        // so each call sees the next start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void featureButtonsWithStorageOpenTheirScreens() {
        shadowOf(app).grantPermissions(STORAGE);
        home.findViewById(R.id.home_magic).performClick();
        assertEquals(SingleGalleryActivity.class.getName(), nextStarted());
        home.findViewById(R.id.magic_finger).performClick();
        assertEquals(SinglePhotoActivity.class.getName(), nextStarted());
        // With the permissions already granted, no request is made.
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void withoutStorageEachButtonAsksAndOpensOnlyAfterAFullGrant() {
        // Three answers in turn: one permission denied, an empty result as when the request is
        // cancelled, and both granted. Only the last opens the screen.
        int[][] answers = {{G, PackageManager.PERMISSION_DENIED}, {}, {G, G}};
        int[] buttons = {R.id.home_magic, R.id.magic_finger};
        String[] screens = {SingleGalleryActivity.class.getName(), SinglePhotoActivity.class.getName()};
        for (int b = 0; b < 2; b++) {
            for (int[] answer : answers) {
                home.findViewById(buttons[b]).performClick();
                ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
                // The request code is the button's index: 0 for home_magic and 1 for magic_finger.
                assertEquals(b, asked.requestCode);
                assertArrayEquals(STORAGE, asked.requestedPermissions);
                // the system's request screen answers as Android does
                Intent request = shadowOf(app).getNextStartedActivity();
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
                Intent result = new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, answer.length == 0 ? new String[0] : STORAGE)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answer);
                // Delivering the result to the request intent makes the activity run its
                // permission callback.
                shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
                // The screen is expected only when both entries are granted; otherwise nothing is
                // started.
                assertEquals(answer.length == 2 && answer[1] == G ? screens[b] : null, nextStarted());
            }
        }
    }

    @Test
    public void settingsOpensSettingActivity() {
        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void backAsksAndEachAnswerDoesWhatItSays() {
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Clicking the no view closes the dialog and keeps the home screen, and the idle runs what
        // the click posts.
        dialog.findViewById(R.id.view_no).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking yes closes the dialog and finishes the activity.
        dialog.findViewById(R.id.view_yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }
}
