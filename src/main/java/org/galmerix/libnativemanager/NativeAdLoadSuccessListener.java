package org.galmerix.libnativemanager;

/** Told when a native ad has loaded; no ad ever loads here. */
public interface NativeAdLoadSuccessListener {
}
