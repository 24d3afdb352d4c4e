/*
 * Reads every video row from the external media store, newest added first, and turns the rows that
 * pass its checks into BMVideoMediaItem objects grouped in a VideoBuckets. ScanTask and
 * VideoScanner call scanDatabase off the main thread, since it queries the content resolver and
 * checks each file on disk. A row is kept only if its file exists, it lasts at least one second
 * and its extension is in a fixed list. Any exception ends the scan and yields null instead of
 * partial results.
 */
package org.galmerix.lib.video.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class MediaDbScanner {
	static String TAG = "BMMediaDbScan";
	
    public MediaDbScanner() {
    	
    }
    
    /**
     * scanDatabase builds every item through this method, so a subclass that overrides it decides
     * which item class fills the buckets.
     */
    public BMVideoMediaItem createItem(){
    	BMVideoMediaItem item = new BMVideoMediaItem();
    	return item;
    }
    
    public VideoBuckets scanDatabase(Context context) {
    	Cursor videos = null;
        try {
            VideoBuckets buckets = new VideoBuckets(context);

            ContentResolver cr = context.getContentResolver();
            String[] projection = { MediaStore.Video.Media._ID,
            		MediaStore.Video.Media.DATA,
            		MediaStore.Video.Media.DATE_TAKEN, 
            		MediaStore.Video.Media.BUCKET_ID,
            		MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            		MediaStore.Video.Media.SIZE,
            		MediaStore.Video.Media.DURATION,
            		MediaStore.Video.Media.DATE_ADDED,
            		MediaStore.Video.Media.DATE_MODIFIED,
            		MediaStore.Video.Media.WIDTH,
            		MediaStore.Video.Media.HEIGHT};

            // Sorting by date_added DESC puts each bucket's newest video first in its list; that
            // first item is the one getBucketPath and loadBucketThumbnail read.
            videos = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
            // An empty result skips the loop and returns empty buckets, not null.
            if (videos.moveToFirst()) {
                int media_id = videos.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int bucket_id_column = videos.getColumnIndex("bucket_id");
                int bucket_display_name_column = videos.getColumnIndex("bucket_display_name");
                int v_data = videos.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int date_added_index = videos.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                videos.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                int duration_index = videos.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int width_index = videos.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int height_index = videos.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
                
                do {  // add video file
                	// The duration is in milliseconds, which is why the check below compares it
                	// against 1000.
                	long duration = videos.getLong(duration_index);
                	String videoPath = videos.getString(v_data);
                	Log.i("SysVideoSelector", "video file : " + videoPath);

                	File file = new File(videoPath);

                	// Rows whose file no longer exists on disk are skipped.
                	if (!file.exists())
                		continue;
                	
                	// Clips shorter than one second are skipped: a 999 ms video is dropped and a
                	// 1000 ms one is kept.
                	if (duration < 1 * 1000)
                		continue;
                	
            		// The extension is whatever follows the last dot, so "a.b.mp4" gives "mp4"; a
            		// path with no dot is skipped.
            		int pos = videoPath.lastIndexOf(".");
            		if (pos < 0)
            			continue;
            		
            		String suffix = videoPath.substring(pos + 1);
            		
            		// The comparison ignores case, so "clip.MP4" and "clip.mp4" both pass while an
            		// MKV file is rejected.
            		boolean valid = suffix.equalsIgnoreCase("MP4") 
            				|| suffix.equalsIgnoreCase("M4V")
            				|| suffix.equalsIgnoreCase("3GP")
            				|| suffix.equalsIgnoreCase("3GPP")
            				|| suffix.equalsIgnoreCase("3G2")
            				|| suffix.equalsIgnoreCase("3GPP2")
            				|| suffix.equalsIgnoreCase("WMV");
            		
            		if (!valid)
            			continue;
                	
                	BMVideoMediaItem item = createItem();
                    item.setImgId(videos.getString(media_id));
                    item.setBuketId(videos.getString(bucket_id_column));
                    item.setBuketDisplayName(videos.getString(bucket_display_name_column));
                    item.setData(videoPath);
                    item.setDateAdded(videos.getLong(date_added_index));
                    item.setVideoWidth(videos.getInt(width_index));
                    item.setVideoHeight(videos.getInt(height_index));
                    
                    // addItem files the item under its bucket id, creating the bucket on first
                    // use.
                    buckets.addItem(item);
                } while (videos.moveToNext());
            }

            return buckets;
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, "Read images db failed" + e.getMessage());
            
            return null;
        } finally{
        	if (videos != null)
        		videos.close();
        }
    }
}
