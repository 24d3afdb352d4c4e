/*
 * Shows or hides the activity's group view on each click and swaps the arrow icon to match: down
 * while the group is hidden, up while it is shown.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;

import com.videoeditor.slideshow.music.beat.star.R;

class ToggleBarClickListener implements View.OnClickListener {
    final SinglePhotoActivity activity;

    ToggleBarClickListener(SinglePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the hidden group frees its layout space.
        if (activity.groupView.getVisibility() == View.VISIBLE) {
            activity.groupView.setVisibility(View.GONE);
            activity.groupIcon.setImageResource(R.mipmap.down);
        } else {
            activity.groupView.setVisibility(View.VISIBLE);
            activity.groupIcon.setImageResource(R.mipmap.up);
        }
    }
}
