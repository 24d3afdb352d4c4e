/*
 * Handles a tap on an album row in the gallery's group list. It flattens that album's buckets into
 * one list of share parameters, converting each item through the owning activity, and pushes the
 * list to the video grid adapter. It then collapses the group list and shows the album name under
 * a down arrow.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import com.dorvatro.beauty.videoeditor.media.DayBucket;
import com.dorvatro.beauty.videoeditor.media.MediaGroup;
import com.dorvatro.beauty.videoeditor.media.ShareParams;

import org.galmerix.lib.video.service.BMVideoMediaItem;

class GalleryAlbumSelectHandler implements GalleryGroupAdapter.OnGroupSelectedListener {
    final MediaListListener owner;

    GalleryAlbumSelectHandler(MediaListListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupSelected(MediaGroup group) {
        List<ShareParams> data = new ArrayList<>();
        for(DayBucket bucket : group.getItems()) {
            for(int i = 0; i < bucket.getCount(); i ++) {
                // The cast assumes every bucket item is a BMVideoMediaItem; any other type throws
                // ClassCastException here.
                data.add(owner.activity.toGalleryItem((BMVideoMediaItem) bucket.getItem(i)));
            }
        }
        owner.activity.adapter.pushVideos(data);
        owner.activity.groupList.setVisibility(View.GONE);
        owner.activity.groupIcon.setImageResource(R.mipmap.down);
        owner.activity.groupText.setText(group.getName());
    }
}
