/*
 * Turns a tap on a grid cell into an onImageSelected call with the adapter's item at that position
 * and the tapped view; with no listener set, taps are ignored.
 */
package org.galmerix.lib.sysphotoselector;

import android.view.View;
import android.widget.AdapterView;

import org.galmerix.lib.service.BMImageMediaItem;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGridFragment fragment;

     GridItemClickListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(fragment.listener != null)
        {
            BMImageMediaItem media = fragment.adapter.getItem(position);
            fragment.listener.onImageSelected(media, view);
        }
    }

}
