/*
 * Allow-button handler of the rationale dialog. A click forwards to the request's proceed, which
 * asks the system for the permissions if the Activity still exists.
 */
package com.galmerix.permissionsdispatcher;

import android.content.DialogInterface;

import com.galmerix.permissionsdispatcher.request.PermissionRequest;

class ProceedClickListener implements DialogInterface.OnClickListener {
    final PermissionRequester owner;
    final PermissionRequest request;

    ProceedClickListener(PermissionRequester owner, PermissionRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.request.proceed();
    }
}
