/*
 * Click handler for FilterBar's list. It looks up the resource at the clicked position and, only
 * when the resource exists and a listener is set, reports its GPU filter type and then moves the
 * adapter's selection to that position. With no listener set, the highlight stays where it was.
 */
package org.cynefen.videoeffect.widget;

import android.view.View;
import android.widget.AdapterView;

import org.galmerix.instafilter.resource.FilterResource;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final FilterBar filterBar;

    FilterItemClickListener(FilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        FilterResource res = (FilterResource) filterBar.filterSource.getRes(position);
        if (res!=null&&filterBar.itemListener!=null){
            filterBar.itemListener.onFilterSelected(res.getFilterType());
            filterBar.filterAdapter.updateSelection(position);
        }
    }
}
