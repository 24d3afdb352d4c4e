/*
 * Deny-button handler of the rationale dialog. A click forwards to the request's cancel, which
 * does nothing for ActivityPermissionRequest, so the permissions stay unrequested.
 */
package com.galmerix.permissionsdispatcher;

import android.content.DialogInterface;

import com.galmerix.permissionsdispatcher.request.PermissionRequest;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PermissionRequester owner;
    final PermissionRequest request;

    CancelClickListener(PermissionRequester owner, PermissionRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.request.cancel();
    }
}
