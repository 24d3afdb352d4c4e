/*
 * Checks PermissionRequester's request flow against Robolectric's shadows. When the platform
 * reports that a rationale should be shown, requestPermissions first opens an AlertDialog. Its
 * negative button asks the system nothing; its positive button requests the set permissions with
 * the given request code. hasPermissions turns true only after the grant. With no rationale
 * flagged, the system is asked at once and no dialog appears.
 */
package com.galmerix.permissionsdispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void rationaleAllowRequestsDenyCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes the platform report that a rationale should be shown for CAMERA, which routes the
        // request through the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionRequester requester = new PermissionRequester(activity);
        // False both before any permissions are set and after CAMERA is set but not granted.
        assertFalse(requester.hasPermissions());
        requester.setPermissions(CAMERA, 7);
        assertFalse(requester.hasPermissions());

        requester.requestPermissions();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted main-thread work before checking that nothing was requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());   // deny asks the system nothing

        requester.requestPermissions();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the allow click, the request must carry code 7 and exactly the CAMERA array.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertArrayEquals(CAMERA, asked.requestedPermissions);

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(requester.hasPermissions());
    }

    @Test
    public void withoutARationaleTheSystemIsAskedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequester requester = new PermissionRequester(activity);
        requester.setPermissions(CAMERA, 3);
        requester.requestPermissions();
        // Robolectric resets shadow state between tests, so a dialog from another test cannot make
        // this non-null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
