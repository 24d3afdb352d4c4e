/*
 * Handles a pick in SinglePhotoActivity's group list. The chosen group's items fill the photo
 * grid, the group list is hidden, the toggle icon changes to the down image and the header shows
 * the group's name.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

import com.dorvatro.beauty.videoeditor.media.MediaGroup;
import com.videoeditor.slideshow.music.beat.star.R;

class SinglePhotoGroupSelectListener
    implements GalleryGroupAdapter.OnGroupSelectedListener
{

    final SinglePhotoActivity activity;

    SinglePhotoGroupSelectListener(SinglePhotoActivity singlephotoactivity)
    {
        super();
        activity = singlephotoactivity;
    }

    @Override
    public void onGroupSelected(MediaGroup mediagroup)
    {
        activity.showPhotoGrid(mediagroup.getItems());
        // GONE, so the group list stops taking layout space.
        activity.groupView.setVisibility(View.GONE);
        activity.groupIcon.setImageResource(R.mipmap.down);
        activity.groupText.setText(mediagroup.getName());
    }
}
