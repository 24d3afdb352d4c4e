/*
 * Pages a single VideoGalleryFragment. The adapter keeps the most recently created or restored
 * fragment, so that listeners and video lists supplied later can be forwarded to it. Both getItem
 * and instantiateItem hand over the stored listeners. instantiateItem also covers a fragment that
 * the FragmentManager restored without calling getItem.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.dorvatro.beauty.videoeditor.activity.VideoGalleryFragment;
import com.dorvatro.beauty.videoeditor.media.ShareParams;

import java.util.List;

public class VideoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public interface OnVideosChangedListener {
        void onVideosChanged(List<ShareParams> list);
    }

    private VideoListAdapter.OnVideoClickListener videoClickListener;
    private OnVideosChangedListener listListener;
    private VideoGalleryFragment videoFragment;
    /**
     * Indexed by page position; getCount is fixed at 1, so only index 0 is ever read.
     */
    private String[] titles = new String[]{"Video"};

    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void setListListener(OnVideosChangedListener listener) {
        this.listListener = listener;

        // A fragment already created gets the new listener at once; a later fragment receives it
        // in instantiateItem.
        if (videoFragment != null) {
            videoFragment.setGroupListener(listListener);

        }

    }

    public void setVideoClickListener(VideoListAdapter.OnVideoClickListener listener) {
        videoClickListener = listener;
    }

    public void pushVideos(List<ShareParams> group) {

        // Ignored until the fragment has been created or restored.
        if (videoFragment != null) videoFragment.setVideoGroups(group);

    }

    @Override
    public Fragment getItem(int position) {

        VideoGalleryFragment videoFragment = new VideoGalleryFragment();
        if (videoClickListener != null) {
            videoFragment.setItemListener(videoClickListener);
        }
        // The group listener is passed even when it is null, while the item listener is passed
        // only when it has been set.
        videoFragment.setGroupListener(listListener);
        this.videoFragment = videoFragment;

        return videoFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment the FragmentManager already holds for this position,
        // if there is one, and otherwise obtains a new one through getItem.
        VideoGalleryFragment fragment = (VideoGalleryFragment) super.instantiateItem(container, position);
        if (videoClickListener != null) {
            fragment.setItemListener(videoClickListener);
        }
        fragment.setGroupListener(listListener);
        // Pointing the field at the fragment actually in use keeps later pushVideos and listener
        // updates aimed at it.
        this.videoFragment = fragment;
        return fragment;
    }


}
