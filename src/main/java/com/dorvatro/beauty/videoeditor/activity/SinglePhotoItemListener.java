/*
 * Adapter callback that passes the photo tapped in the SinglePhotoAdapter grid on to
 * SinglePhotoActivity.selectItem, with no logic of its own.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.adapter.SinglePhotoAdapter;

import org.galmerix.lib.service.BMImageMediaItem;

class SinglePhotoItemListener
    implements SinglePhotoAdapter.OnItemSelectedListener
{

    final SinglePhotoActivity activity;

    SinglePhotoItemListener(SinglePhotoActivity singlephotoactivity)
    {
        super();
        activity = singlephotoactivity;
    }

    @Override
    public void onItemSelected(BMImageMediaItem bmimagemediaitem)
    {
        activity.selectItem(bmimagemediaitem);
    }
}
