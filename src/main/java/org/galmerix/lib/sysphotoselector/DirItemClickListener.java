/*
 * Handles a tap on a directory in the directory list by taking that directory's media list,
 * putting a camera entry first when enabled, and showing it in the single-choice image grid
 * fragment. It then sets the title to the directory name and starts the list's disappear
 * animation. The grid fragment is created and added on the first pick, and later picks reload the
 * same fragment.
 */
package org.galmerix.lib.sysphotoselector;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.service.BMImageMediaItem;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final BMSinglePhotoSelectorActivity activity;

     DirItemClickListener(BMSinglePhotoSelectorActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // With no directory adapter there is nothing to pick from, so the tap is passed to the
        // click handler of the selectDoc container view instead.
        if(activity.dirAdapter == null)
        {
            activity.findViewById(R.id.selectDoc_container).performClick();
            return;
        }
        List medias = (List)activity.dirAdapter.getItem(position);
        // prepend a camera entry when the camera option is enabled
        if(activity.showCamera && medias.size() > 0 && !((BMImageMediaItem)medias.get(0)).isCamera())
        {
            // The isCamera check on the first entry stops repeat picks of the same directory from
            // inserting a second camera entry, and an empty list gets none; the entry goes into
            // the list object the adapter returned.
            BMImageMediaItem item = new BMImageMediaItem();
            item.setCamera(true);
            medias.add(0, item);
        }
        activity.selectedDirIndex = position;
        android.support.v4.app.FragmentTransaction ft;
        if(activity.gridFragment == null)
        {
            // The thumbnail width argument is a third of the screen width; single choice is set
            // here because the fragment reads it to pick its layout when its view is created.
            activity.gridFragment = ImageGridFragment.newInstance(DensityUtil.getScreenWidth(activity) / 3);
            activity.gridFragment.setSpacing(activity.horizontalSpacing, activity.verticalSpacing);
            activity.gridFragment.setColumns(activity.columnCount);

            activity.gridFragment.setSingleChoice(true);
            activity.gridFragment.setContext(activity);
            activity.gridFragment.setOnImageSelectedListener(activity);
            activity.gridFragment.loadItems(medias, false);
            ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, activity.gridFragment);
        } else
        {
            // Later picks reuse the fragment: the old adapter is paused before loadItems swaps in
            // a new one for this directory.
            activity.gridFragment.pauseAdapter();
            activity.gridFragment.setContext(activity);
            activity.gridFragment.loadItems(medias, true);
            ft = activity.getSupportFragmentManager().beginTransaction();
            ft.show(activity.gridFragment);
        }
        // commitAllowingStateLoss lets the commit run even after the activity's state has been
        // saved, at the cost of that change possibly not being restored.
        ft.commitAllowingStateLoss();
        String text = activity.dirAdapter.getDirName(position);

        activity.titleText.setText(text);
        android.view.animation.Animation anim = AnimationUtils.loadAnimation(activity, R.anim.bm_disappear);
        activity.dirListView.startAnimation(anim);
        // The listener hides the list and restores the toggle once the animation ends.
        anim.setAnimationListener(new DirArrowAnimationListener(this));


    }

}
