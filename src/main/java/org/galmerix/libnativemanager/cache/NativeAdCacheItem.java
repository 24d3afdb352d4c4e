package org.galmerix.libnativemanager.cache;

/** A loaded native ad kept for reuse; no ad ever loads here. */
public class NativeAdCacheItem {
}
