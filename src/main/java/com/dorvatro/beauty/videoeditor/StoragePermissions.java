/*
 * Puts both home features behind storage permissions. Each check method opens its screen at once
 * when the permissions are held. Otherwise it requests them with its own request code, 0 for
 * gallery and 1 for photo. onPermissionResult maps that code back to the right screen after the
 * user answers.
 */
package com.dorvatro.beauty.videoeditor;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissions {

    /**
     * Both arrays hold the same two storage permissions; the trailing comma in the photo array
     * adds no element.
     */
    private static final String[] galleryPermissions = {
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    };

    private static final String[] photoPermissions = {
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
    };

    static void checkGalleryPermission(MainActivity activity) {
        if(PermissionUtils.hasSelfPermissions(activity, galleryPermissions)) {
            activity.openGallery();
        } else {
            // Code 0 must match the case in onPermissionResult that opens the gallery.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, galleryPermissions, 0);
        }
    }

    static void onPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        // Unknown codes do nothing, and a denied request simply leaves the user on the home
        // screen.
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openGallery();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openSinglePhoto();
                }
                break;
        }
    }

    static void checkPhotoPermission(MainActivity activity) {
        if(PermissionUtils.hasSelfPermissions(activity, photoPermissions)) {
            activity.openSinglePhoto();
        } else {
            // Code 1 must match the case in onPermissionResult that opens the single-photo screen.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, photoPermissions, 1);
        }
    }

}
