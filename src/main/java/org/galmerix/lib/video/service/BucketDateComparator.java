/*
 * Orders bucket map entries by VideoBuckets.bucketSortKey, highest key first, so camera and DCIM
 * folders come before the rest and folders with newer videos come before older ones.
 */
package org.galmerix.lib.video.service;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class BucketDateComparator     implements Comparator<Map.Entry<String, List<BMVideoMediaItem>>> {
    final VideoBuckets buckets;
    BucketDateComparator(VideoBuckets buckets){
        this.buckets = buckets;
    }
    
	@Override
	public int compare(Map.Entry<String, List<BMVideoMediaItem>> v1,
			Map.Entry<String, List<BMVideoMediaItem>> v2) {
		String bucketId1 = v1.getKey();
		String bucketId2 = v2.getKey();
		
		Long t1 = buckets.bucketSortKey(bucketId1);
		Long t2 = buckets.bucketSortKey(bucketId2);
		
		// Swapping the arguments gives descending order: with keys 9 and 5, the bucket with key 9
		// comes first.
		return t2.compareTo(t1);
	}

}
