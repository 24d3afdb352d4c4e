/*
 * addItem fills the per-bucket lists keyed by bucket id. getSortedBuckets copies those lists into
 * a new list ordered by sortKey and leaves the map untouched.
 */
package org.galmerix.lib.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/** Photos grouped by bucket (folder), in the order the scan met them. */
public class MediaLoadResult {
    private final LinkedHashMap<String, List<BMImageMediaItem>> itemsByBucket = new LinkedHashMap<String, List<BMImageMediaItem>>();

    public void addItem(BMImageMediaItem item) {
        // Items with a null bucket id share one bucket under the null key.
        List<BMImageMediaItem> bucket = itemsByBucket.get(item.getBuketId());
        if (bucket == null) {
            bucket = new LinkedList<BMImageMediaItem>();
            itemsByBucket.put(item.getBuketId(), bucket);
        }
        bucket.add(item);
    }

    /**
     * The buckets, camera folders first, then other DCIM folders, then the rest by newest photo;
     * each bucket keeps the scan order.
     */
    public List<List<BMImageMediaItem>> getSortedBuckets() {
        List<List<BMImageMediaItem>> buckets = new ArrayList<List<BMImageMediaItem>>(itemsByBucket.values());
        Collections.sort(buckets, new Comparator<List<BMImageMediaItem>>() {
            @Override
            public int compare(List<BMImageMediaItem> b1, List<BMImageMediaItem> b2) {
                long k1 = sortKey(b1);
                long k2 = sortKey(b2);
                // Keys are compared rather than subtracted because they reach Long.MAX_VALUE,
                // where a difference would overflow. The order is descending, and because the sort
                // is stable, equal keys keep their scan order.
                return k2 < k1 ? -1 : (k2 == k1 ? 0 : 1);
            }
        });
        return buckets;
    }

    static long sortKey(List<BMImageMediaItem> bucket) {
        // Only the first item's path decides the folder type. A bucket is never empty, because
        // addItem creates it with its first item. For example, a first path in DCIM/Camera gives
        // MAX_VALUE, one in DCIM/Screenshots gives MAX_VALUE - 100, and any other path gives the
        // bucket's newest dateAdded.
        String path = bucket.get(0).getData();
        if (path != null && path.contains("DCIM")) {
            return path.contains("Camera") ? Long.MAX_VALUE : Long.MAX_VALUE - 100;
        }
        long latest = 0;
        for (BMImageMediaItem item : bucket) {
            latest = Math.max(latest, item.getDateAdded());
        }
        return latest;
    }
}
