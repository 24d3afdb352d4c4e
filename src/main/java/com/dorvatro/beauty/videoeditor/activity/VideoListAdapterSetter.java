/*
 * Runnable that takes the video list built by VideoFileScanner and installs it in the activity's
 * videoList as a new MyVideoAdapter, with the activity as its listener. When videoList is null,
 * the list is dropped.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.adapter.MyVideoAdapter;

import java.util.List;

class VideoListAdapterSetter implements java.lang.Runnable
{

    final VideoFileScanner owner;
    final List videos;

    VideoListAdapterSetter(VideoFileScanner videofilescanner, List list)
    {
        super();
        owner = videofilescanner;
        videos = list;
    }

    @Override
    public void run()
    {
        if (owner.activity.videoList != null)
        {
            MyVideoAdapter myvideoadapter = new MyVideoAdapter(owner.activity, videos);
            myvideoadapter.setListener(owner.activity);
            owner.activity.videoList.setAdapter(myvideoadapter);
        }
    }
}
