/*
 * Requests a set of runtime permissions for an Activity. setPermissions must be called first,
 * since requestPermissions and hasPermissions read the stored array and code. When a rationale
 * should be shown, a dialog offers allow and deny: allow reaches ActivityPermissionRequest.proceed
 * through ProceedClickListener and asks the system, while deny reaches cancel through
 * CancelClickListener. Otherwise the system prompt is shown directly, and its answer goes to the
 * Activity's own permission-result callback.
 */
package com.galmerix.permissionsdispatcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.WeakReference;

import com.galmerix.permissionsdispatcher.request.PermissionChecker;
import com.galmerix.permissionsdispatcher.request.PermissionRequest;

public class PermissionRequester {

    private final Activity activity;
    private String[] permissions;
    PermissionDenyCallback denyCallback;
    private int requestCode;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * setCancelable(false) means a back press or an outside touch does not close the dialog, so a
     * button must be chosen.
     */
    private void showRationaleDialog(int messageResId, PermissionRequest request) {
        new AlertDialog.Builder(this.activity).setPositiveButton(R.string.button_allow, new ProceedClickListener(this, request)).setNegativeButton(R.string.button_deny, new CancelClickListener(this, request)).setCancelable(false).setMessage(messageResId).show();
    }

    void showRationale(PermissionRequest request) {
        showRationaleDialog(R.string.permission_rationale, request);
    }

    public void setDenyCallback(PermissionDenyCallback denyCallback) {
        this.denyCallback = denyCallback;
    }

    public void setPermissions(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * False when no activity or no permissions are set, so an unconfigured requester reports the
     * permissions as missing.
     */
    public boolean hasPermissions() {
        return this.activity != null && this.permissions != null && PermissionChecker.hasSelfPermissions(this.activity, this.permissions);
    }

    @SuppressLint({"NewApi"})
    public void requestPermissions() {
        if (PermissionChecker.shouldShowRequestPermissionRationale(this.activity, this.permissions)) {
            showRationale(new ActivityPermissionRequest(this.activity, this.permissions, this.requestCode));
        } else {
            this.activity.requestPermissions(this.permissions, this.requestCode);
        }
    }

    public interface PermissionDenyCallback {
    }

    private static final class ActivityPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending dialog does not hold a finished Activity; proceed does
         * nothing once the Activity is gone.
         */
        private final WeakReference<Activity> activityRef;
        private String[] permissions;
        private int requestCode;

        private ActivityPermissionRequest(Activity activity, String[] permissions, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void cancel() {
        }

        @Override
        @SuppressLint({"NewApi"})
        public void proceed() {
            Activity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.requestPermissions(this.permissions, this.requestCode);
        }
    }
}
