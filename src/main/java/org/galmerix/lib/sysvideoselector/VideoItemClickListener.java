/*
 * Turns a tap on a bucket row into the video grid. It reads the tapped bucket's videos from the
 * activity's adapter, creates the grid fragment on first use or refills and shows the existing
 * one, then hides the bucket list and titles the screen with the bucket name.
 */
package org.galmerix.lib.sysvideoselector;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import java.util.List;
import org.galmerix.lib.video.service.BMVideoMediaItem;

/** Opens the tapped bucket as a grid in place of the bucket list. */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final BMMultiVideoSelectorActivity activity;

    VideoItemClickListener(BMMultiVideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<BMVideoMediaItem> videos = activity.adapter.getItem(position);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // One fragment is kept on the activity and reused for every bucket; only the first tap
        // adds it to the container.
        if (activity.fragment == null) {
            activity.fragment = new VideoGridFragment();
            activity.fragment.setSingleChoice(false);
            activity.fragment.setContext(activity);
            activity.fragment.setSelectListener(activity);
            activity.fragment.setItems(videos, false);
            ft.add(R$id.video_sel_container, activity.fragment);
        } else {
            // Clearing first also drops the picked marks and thumbnails of the previous bucket.
            activity.fragment.clearItems();
            activity.fragment.setContext(activity);
            activity.fragment.setItems(videos, false);
            ft.show(activity.fragment);
        }
        // Allows the commit even after the activity's state has been saved, where commit would
        // throw.
        ft.commitAllowingStateLoss();
        activity.listView.setVisibility(View.GONE);
        // An empty bucket gives an empty title.
        activity.titleView.setText(videos.isEmpty() ? "" : videos.get(0).getBuketDisplayName());
    }
}
