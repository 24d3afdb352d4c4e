/*
 * Forwards a tap on a video thumbnail to the owning adapter's listener. The listener is read at
 * tap time, so one set after binding is still used, and a missing listener makes the tap do
 * nothing.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.dorvatro.beauty.videoeditor.media.ShareParams;

class VideoItemClickListener implements View.OnClickListener {

    final VideoListAdapter owner;
    final ShareParams video;

    VideoItemClickListener(VideoListAdapter owner, ShareParams video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {

        if (owner.listener != null) {
            owner.listener.onVideoClick(video);
        }

    }

}
