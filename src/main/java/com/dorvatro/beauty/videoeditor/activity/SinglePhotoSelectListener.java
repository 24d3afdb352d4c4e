/*
 * Receives callbacks from the bottom photo select panel. onPhotoSelected takes one photo reported
 * by the panel, finds its selection state in the activity, lowers that state's count by one and
 * redraws the grid. onPhotosSelected passes the whole chosen list on to startSlideshow.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.adapter.SinglePhotoAdapter;
import com.dorvatro.beauty.videoeditor.widget2.BottomPhotoSelectPanel;

import java.util.ArrayList;

import org.galmerix.lib.service.BMImageMediaItem;

class SinglePhotoSelectListener implements BottomPhotoSelectPanel.PhotoSelectPanelListener
{

    final SinglePhotoActivity activity;

    SinglePhotoSelectListener(SinglePhotoActivity singlephotoactivity)
    {
        super();
        activity = singlephotoactivity;
    }

    @Override
    public void onPhotoSelected(BMImageMediaItem bmimagemediaitem)
    {
        if (bmimagemediaitem != null)
        {
            // States are keyed by the hash code of the photo's data. A photo with no state is
            // ignored, as is a null photo.
            int hashCode = bmimagemediaitem.getData().hashCode();
            SinglePhotoActivity.SelectionState state = activity.itemStates.get(hashCode);
            if (state != null)
            {
                int i = state.getCount();
                // The count stops at zero: a count of 2 becomes 1, and a count of 0 stays 0.
                if (i > 0)
                {
                    state.setCount(i - 1);
                }
                if (activity.recyclerView != null)
                {
                    SinglePhotoAdapter adapter = (SinglePhotoAdapter)activity.recyclerView.getAdapter();
                    if (adapter != null)
                    {
                        // refreshSelecting first recomputes the adapter's selecting mode. While
                        // that mode stays on, only the cell at the state's stored position is
                        // redrawn; otherwise the whole grid is redrawn.
                        adapter.refreshSelecting();
                        if (adapter.isSelecting())
                        {
                            adapter.notifyItemChanged(state.getPosition());
                            return;
                        } else
                        {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPhotosSelected(ArrayList<BMImageMediaItem> arraylist)
    {
        activity.startSlideshow(arraylist);
    }
}
