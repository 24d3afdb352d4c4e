/*
 * Reports the outcome of an asynchronous fetch: the result text on success, or the exception on
 * failure.
 */
package org.galmerix.lib.resource.view;

public interface FetchCallback {
    void onSuccess(String result);

    void onFailure(Exception e);
}
