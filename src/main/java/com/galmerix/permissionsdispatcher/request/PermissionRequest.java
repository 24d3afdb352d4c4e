/*
 * A pending permission request that the rationale dialog either proceeds with or cancels.
 */
package com.galmerix.permissionsdispatcher.request;

public interface PermissionRequest {
    void cancel();

    void proceed();
}
