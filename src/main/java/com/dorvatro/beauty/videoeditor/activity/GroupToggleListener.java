/*
 * Each click flips the album list under the gallery header between shown and hidden, keeping the
 * arrow in step: up while open, down while closed. Any visibility other than VISIBLE, including
 * INVISIBLE, is treated as closed and opens the list.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;

import com.videoeditor.slideshow.music.beat.star.R;

class GroupToggleListener implements View.OnClickListener {
    final SingleGalleryActivity activity;

    GroupToggleListener(SingleGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.groupList.getVisibility() == View.VISIBLE) {
            activity.groupList.setVisibility(View.GONE);
            activity.groupIcon.setImageResource(R.mipmap.down);
        }else {
            activity.groupList.setVisibility(View.VISIBLE);
            activity.groupIcon.setImageResource(R.mipmap.up);
        }
    }
}
