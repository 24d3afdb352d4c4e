/*
 * Rebuilds the album list whenever the video pager adapter reports a new set of videos. Each entry
 * is converted to a media item and placed twice: into a running bucket sequence for the Recent
 * group, and into the bucket list of the group keyed by its title. Groups keep the order in which
 * their titles first appear, Recent stays first and any Camera group moves to second place. The
 * result replaces the group list's adapter, and a GalleryAlbumSelectHandler built on this listener
 * receives album taps.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorvatro.beauty.videoeditor.adapter.VideoPagerAdapter;
import com.dorvatro.beauty.videoeditor.media.DayBucket;
import com.dorvatro.beauty.videoeditor.media.MediaGroup;
import com.dorvatro.beauty.videoeditor.media.ShareParams;

import org.galmerix.lib.media.BMMediaItemRes;

class MediaListListener implements VideoPagerAdapter.OnVideosChangedListener {
    final SingleGalleryActivity activity;

    MediaListListener(SingleGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideosChanged(List<ShareParams> params) {

        // Without the group list view nothing is built, so the notification is dropped.
        if(activity.groupList != null) {

            List<DayBucket> dayBuckets = new ArrayList<>();

            Map<String, MediaGroup> groupMap = new HashMap<>();
            MediaGroup recentGroup = new MediaGroup(dayBuckets, "Recent");
            groupMap.put("Recent", recentGroup);

            ArrayList<MediaGroup> groups = new ArrayList<>();
            groups.add(recentGroup);


            // dayBucket is the newest Recent bucket. Only consecutive items can extend it: once
            // addItem refuses an item, a new bucket starts and the old one is never reopened.
            DayBucket dayBucket = null;
            MediaGroup cameraGroup = null;
            for(ShareParams params1 : params) {
                BMMediaItemRes videoMediaItem = activity.toMediaItem(params1);

                String title = params1.getTitle();
                // Titles are matched case-insensitively against "camera" and renamed "Camera", so
                // "CAMERA" and "camera" share one group. A null or empty title leaves the camera
                // flag unset and is still used as the map key.
                if(!TextUtils.isEmpty(title)) {
                    if("camera".equals(title.toLowerCase())) {
                        videoMediaItem.setCamera(true);
                        title = "Camera";
                    }else {
                        videoMediaItem.setCamera(false);
                    }
                }

                if (dayBucket == null) {
                    dayBucket = new DayBucket(videoMediaItem);
                    dayBuckets.add(dayBucket);
                }else {
                    if(!dayBucket.addItem(videoMediaItem)) {
                        dayBucket = new DayBucket(videoMediaItem);
                        dayBuckets.add(dayBucket);
                    }
                }
                List<DayBucket> buckets;
                MediaGroup mediaGroup;
                if(!groupMap.containsKey(title)) {
                    buckets = new ArrayList<>();
                    mediaGroup = new MediaGroup(buckets, title);
                    groupMap.put(title, mediaGroup);
                    groups.add(mediaGroup);
                }else {
                    // A key mapped to null is treated like a missing key, so the group is created
                    // and registered here instead.
                    mediaGroup = groupMap.get(title);
                    if(mediaGroup != null) {
                        buckets = mediaGroup.getItems();
                    }else {
                        buckets = new ArrayList<>();
                        mediaGroup = new MediaGroup(buckets, title);
                        groupMap.put(title, mediaGroup);
                        groups.add(mediaGroup);
                    }
                }
                DayBucket dayModel;
                // Only the group's last bucket is tried, the same run-based rule as for Recent but
                // applied per group.
                if(buckets.isEmpty()) {
                    dayModel = null;
                }else {
                    int i = buckets.size() - 1;
                    dayModel = buckets.get(i);
                }
                if (dayModel == null) {
                    dayModel = new DayBucket(videoMediaItem);
                    buckets.add(dayModel);
                }else {
                    if(!dayModel.addItem(videoMediaItem)) {
                        dayModel = new DayBucket(videoMediaItem);
                        buckets.add(dayModel);
                    }
                }
                // Every camera item is renamed "Camera", so cameraGroup always ends up as that one
                // group.
                if(videoMediaItem.isCamera()) {
                    cameraGroup = mediaGroup;
                }
                // Recent counts every entry and each group only its own, so after the loop
                // Recent's count equals params.size().
                mediaGroup.increment();
                recentGroup.increment();
            }

            // Example: [Recent, Downloads, Camera, Screenshots] becomes [Recent, Camera,
            // Downloads, Screenshots]; Recent keeps index 0.
            if(cameraGroup != null) {
                groups.remove(cameraGroup);
                groups.add(1, cameraGroup);
            }

            GalleryGroupAdapter adapter = new GalleryGroupAdapter(groups);
            activity.groupList.setAdapter(adapter);
            // A new adapter is created on every change, so the selection handler must be attached
            // again each time.
            adapter.setListener(new GalleryAlbumSelectHandler(MediaListListener.this));
        }
    }
}
