/*
 * Groups scanned videos by bucket id and ranks the buckets for display. When MediaDbScanner fills
 * it through addItem, each list starts with the folder's newest video. getBucketPath derives the
 * folder from that first item, bucketSortKey turns the folder into a rank, and getSortedBuckets
 * sorts with BucketDateComparator. loadBucketThumbnail requests the first item's thumbnail through
 * the ThumbnailManager singleton, starting the singleton if needed.
 */
package org.galmerix.lib.video.service;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * A bucket is a folder that videos are saved in. Items are grouped by
 * bucket id, with another hash map capturing bucket ids to names.
 * 
 *
 */
public class VideoBuckets {
	
	private HashMap<String, List<BMVideoMediaItem>> itemsByBucket = new HashMap<String, List<BMVideoMediaItem>>();
	private HashMap<String, String> bucketNames = new HashMap<String, String>();
	private HashMap<String, Date> bucketDates = new HashMap<String, Date>();
	/**
	 * Bucket id of the last added item whose isCamera flag was set; null if no such item was
	 * added.
	 */
	String cameraBucketId;
	Context context;

	/**
	 * @param context context used to load bucket thumbnails
	 */
	public VideoBuckets(Context context) {
		this.context = context;
	}

	/**
	 * Returns the largest dateAdded in the bucket. An unknown or empty bucket id gives 0, and so
	 * does a bucket whose items are all dated 0 or less.
	 */
	public long latestDateAdded(String bucketId) {
		List<BMVideoMediaItem> bucket = itemsByBucket.get(bucketId) ;
		long latest = 0;
		if (bucket != null) {
			for (BMVideoMediaItem item : bucket) {
				if (item.getDateAdded() > latest)
					latest = item.getDateAdded();
			}
		}
		return latest;
	}

	/**
	 * Folders whose path contains DCIM get 100 below Long.MAX_VALUE, and those also containing
	 * Camera get Long.MAX_VALUE; all others use their latest dateAdded. So /x/DCIM/Camera ranks
	 * above /x/DCIM/Shots, which ranks above /x/Movies with newest dateAdded 500. The matching is
	 * case-sensitive.
	 */
	final long bucketSortKey(String bucketId) {
		String bucketPath = getBucketPath(bucketId);
		// With no derivable folder, meaning an empty bucket or a path without a slash, the bucket
		// ranks by date alone.
		if (bucketPath == null)
			return latestDateAdded(bucketId);
			
		long sortKey = 0;
		// Camera folders sort first, other DCIM folders right after them
		if (bucketPath.contains("DCIM")) {
			sortKey = 0x7fffffffFFFFFF9BL;
		}
		if (bucketPath.contains("DCIM") && bucketPath.contains("Camera"))
			sortKey = 0x7fffffffFFFFFFFFL;
		
		// A key still at zero means neither DCIM check matched.
		if (sortKey == 0)
			sortKey = latestDateAdded(bucketId);
		
		return sortKey;
	}

	/**
	 * Returns the bucket lists themselves, not copies. Collections.sort is stable, so buckets with
	 * equal keys keep the HashMap's iteration order, which is unspecified.
	 */
	public List<List<BMVideoMediaItem>> getSortedBuckets() {
		List<Map.Entry<String, List<BMVideoMediaItem>>> sortedEntries = 
			new ArrayList<Map.Entry<String, List<BMVideoMediaItem>>>(this.itemsByBucket.entrySet());
		Collections.sort(sortedEntries, new BucketDateComparator(this)) ;
		
		ArrayList sortedBuckets = new ArrayList<List<BMVideoMediaItem>>();
		for (Map.Entry<String, List<BMVideoMediaItem>> entry : sortedEntries) {
			sortedBuckets.add(entry.getValue());
		}
		return sortedBuckets;
	}

	public interface BucketThumbnailCallback {
		public void onThumbnail(Bitmap bitmap, BMVideoMediaItem item);
	}

	/**
	 * Requests only the bucket's first item, using the context given to the constructor rather
	 * than the argument. An unknown or empty bucket makes no request and gets no callback.
	 */
	public void loadBucketThumbnail(Context context, String bucketId, BucketThumbnailCallback callback) {
		List<BMVideoMediaItem> bucket = this.itemsByBucket.get(bucketId);
		if (bucket != null && bucket.size() > 0) {
			ThumbnailManager manager = ThumbnailManager.getInstance();
			// A released or never-started singleton is restarted here, so callers need not call
			// ThumbnailManager.init first.
			if (manager == null){
				ThumbnailManager.release();
				ThumbnailManager.init();
				manager = ThumbnailManager.getInstance();
			}
			
			if(manager == null) return;
			
			manager.loadThumbnail(this.context, bucket.get(0),
					new ThumbnailCallbackAdapter(this, callback), false);
		}
	}


	/**
	 * Adds the item to the bucket named by its bucket id.
	 * 
	 * @param item
	 */
	public void addItem(BMVideoMediaItem item) {
		String bucketId = item.getBuketId();
		List<BMVideoMediaItem> bucket = null;
		
		// The first item for a bucket id creates its list; a null id also works, since HashMap
		// accepts a null key.
		if (itemsByBucket.get(bucketId) == null)  {
			bucket = new LinkedList<BMVideoMediaItem>();
			itemsByBucket.put(bucketId, bucket);
		}
		else {
			bucket = itemsByBucket.get(bucketId);
		}
		
		bucket.add(item);
		// Each add overwrites the bucket's display name, so the last added item's name wins.
		bucketNames.put(bucketId, item.getBuketDisplayName());
		
		if (item.isCamera()) {
			cameraBucketId = item.getBuketId();
		}
	}
	
	/**
	 * Returns the text before the last slash of the first item's path: "/a/b/c.mp4" gives "/a/b",
	 * "/c.mp4" gives "", and a path with no slash gives null.
	 */
	public String getBucketPath(String bucketId) {
		List<BMVideoMediaItem> bucket = itemsByBucket.get(bucketId);
		if (bucket != null && bucket.size() > 0) {
			String path = bucket.get(0).getData();
			int slashIndex = path.lastIndexOf("/");
			if (slashIndex >= 0 && slashIndex < path.length()) {
				return path.substring(0, slashIndex);
			}
		}
		return null;
	}
}
